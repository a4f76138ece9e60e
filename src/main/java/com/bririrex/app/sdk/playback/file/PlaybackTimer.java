/*
 * Measures one timed run: start resets the count and stamps the start time, and stop stores the
 * time since that stamp. Each call sends the new running flag through the SDK's device connection
 * manager.
 */
package com.bririrex.app.sdk.playback.file;

import com.bririrex.app.sdk.SdkManager;

/**
 * 播放计时器
 */
public class PlaybackTimer {
    /** 計時總時間 **/
    public long elapsedMillis = 0;
    /** 開始時間 **/
    public long startMillis   = 0;
    /** 是否計時 **/
    public boolean running        = false;
    
    /**
     * 停止計時
     */
    public void stop() {
        running = false;
        elapsedMillis = System.currentTimeMillis() - startMillis;
        SdkManager.getInstance().deviceConnectManager.sendMessage(264449, running);
    }

    /**
     * 開始計時
     */
    public void start() {
        running = true;
        elapsedMillis = 0;
        startMillis = System.currentTimeMillis();
        SdkManager.getInstance().deviceConnectManager.sendMessage(264449, running);
    }

}
