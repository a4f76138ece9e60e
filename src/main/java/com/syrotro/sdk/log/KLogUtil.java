package com.syrotro.sdk.log;

import android.util.Log;

/**
 * 说明：日志边框
 */
public class KLogUtil {

    public static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        } else {
            Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
        }
    }
}
