package com.bririrex.app.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.PowerManager;

/**
 * 系统工具
 */
public class SystemUtils {

    /** 在线程池上并发执行AsyncTask */
    public static void asyncTaskExec(AsyncTask task) {
        VasyncTaskUtil.asyncTaskExec(task);
    }

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean supportsOpenGLES2(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x20000;
    }

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isInteractive();
    }

    /** 字节数 -> "xxKB" */
    public static String storageSize2Kb(long size) {
        return (size / 1024) + "KB";
    }
}
