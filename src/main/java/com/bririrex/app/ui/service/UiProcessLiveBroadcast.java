/*
 * Sends a broadcast with action vyou_action_name_ui_process_live and a true boolean extra under
 * SyncConfig.liveExtraKey. The first one goes out after one second and then every
 * SyncConfig.waitTimeMs from a timer thread, until stopped.
 */
package com.bririrex.app.ui.service;

import android.content.Intent;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.utils.VTimer;

import java.util.TimerTask;

/**
 * ui进程存活广播
 *
 */

public class UiProcessLiveBroadcast {
    private static long intervalMillis = 1000; //延迟一秒开始发送存活广播
    public static VTimer liveTimer;

    public static void startProcessLiveBroadcast(){
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent("vyou_action_name_ui_process_live");
                intent.putExtra(SyncConfig.liveExtraKey, true);
                VApplication.getAppContext().sendBroadcast(intent);
            }
        };
        // Cancels any earlier timer first, so repeated starts leave only one timer from this class
        // running.
        stopProcessLiveBroadcast();
        liveTimer = new VTimer("broadcast_ui_process_live_timer");
        liveTimer.schedule(task,intervalMillis, SyncConfig.waitTimeMs);
    }

    public static void stopProcessLiveBroadcast(){
        if(liveTimer != null){
            liveTimer.cancel();
            liveTimer = null;
        }
    }
}
