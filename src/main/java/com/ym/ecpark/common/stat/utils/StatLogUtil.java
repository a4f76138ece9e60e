/*
 * Logs through android.util.Log under the tag "YmStat", filtered by sLevel: i logs only when
 * sLevel is 3 or less and e only when it is 5 or less, so with sLevel at 1 both log.
 */
package com.ym.ecpark.common.stat.utils;

import android.util.Log;

/**
 *  @Des: YmStat Log Util
 */
public abstract class StatLogUtil {

    public static void i(String msg) {
        if (sLevel > 3) {
            return;
        }
        Log.i("YmStat", msg);
    }

    public static void e(String msg) {
        if (sLevel > 5) {
            return;
        }
        Log.e("YmStat", msg);
    }

    // ################################## logger config ################################## //

    private static int sLevel = 1;
}
