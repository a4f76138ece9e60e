package com.zebra.location.commons.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class ErrorLogger {

    public static void log(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
