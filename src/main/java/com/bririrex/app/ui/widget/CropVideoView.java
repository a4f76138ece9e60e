package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.cache2.HttpServer;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.ui.handlerview.CropVideoDownHanler;

/**
 * 截取记录仪视频的画面: 经本地代理边播边下载, cutVideo按时长截止下载, 完成由代理的监听报告
 */
public class CropVideoView extends PlaySurfaceView {
    /** 底部信息栏 */
    public final LinearLayout bottomLayout;
    /** 播放控制层(含播放按钮) */
    public final FrameLayout controlLayout;
    private DeviceInfo currentDev;
    private CropVideoDownHanler cropVideoDownHanler;

    public CropVideoView(Context context) {
        this(context, null);
    }

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlLayout = new FrameLayout(context);
        removeView(playButton);
        controlLayout.addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(controlLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomLayout = new LinearLayout(context);
        addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** 正在截取的设备 */
    public void setcurrentDev(DeviceInfo device) {
        this.currentDev = device;
    }

    public void setCropVideoDownHanler(CropVideoDownHanler handler) {
        this.cropVideoDownHanler = handler;
    }

    public HttpServer getProxy() {
        return proxy;
    }

    public HttpServer.EventListener2 getProxyDownListener() {
        return proxyListener;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        player.pause();
    }

    /** 播放器状态变化: 暂停或结束时显示播放按钮 */
    public void setState(AbsMediaPlayer.PlayerState state) {
        playButton.setVisibility(state == AbsMediaPlayer.PlayerState.PLAYER_PLAYING ? GONE : VISIBLE);
    }

    /** 下载截止到lengthMills(毫秒)处, 代理随后把已缓存的文件报给监听的onFinish */
    public void cutVideo(long lengthMills) {
        if (proxy != null) {
            proxy.stopWithLength(lengthMills);
        }
    }
}
