package com.ym.ecpark.obd.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ym.ecpark.obd.socket.utils.ObdSocketUtil;

/**
 * 与设备的长连接保活：定时广播到达时向设备发送心跳
 */
public class LongConnectBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_TIMER_REPEATING = "com.ym.ecpark.TIMER_ACTION_REPEATING";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_TIMER_REPEATING.equals(intent.getAction())) {
            ObdSocketUtil.heartBeat();
        }
    }
}
