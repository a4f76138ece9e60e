package com.ym.ecpark.common.log.utils;

import android.util.Log;

/**
 * Logcat 输出：低于 setLogLevel 设定级别（android.util.Log 的级别常量）的日志不输出。
 */
public abstract class LogUtil {

    private static int sLogLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void v(String tag, String message) {
        if (sLogLevel <= Log.VERBOSE) {
            Log.v(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        if (sLogLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (sLogLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        if (sLogLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
