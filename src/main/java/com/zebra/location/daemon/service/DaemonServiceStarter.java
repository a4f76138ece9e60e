package com.zebra.location.daemon.service;

import android.content.Context;
import android.content.Intent;

import com.zebra.location.commons.utils.ErrorLogger;

/**
 * 启动常驻服务
 */
public class DaemonServiceStarter {

    /**
     * @param from 启动来源，记录在日志中
     */
    public static void start(Context context, String from) {
        ErrorLogger.log("ZLS-DAEMON", "start from " + from);
        try {
            context.startService(new Intent(context, LiveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
