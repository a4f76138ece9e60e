/*
 * Tells whether a click repeats the previous one on the same view id within a time window, using
 * static state shared across the whole app.
 */
package com.ym.ecpark.commons.utils;

import android.util.Log;

public abstract class OnClickUtils {
    private static long lastClickTime;
    private static int lastButtonId = -1;
    private static long DIFF = 1000L;

    /**
     * 目的：防止短时间内点击多次。
     *
     * @param viewId 按钮id
     * @return true：短时间内点击多次，false：正常点击。
     */
    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, DIFF);
    }

    /**
     * 目的：防止短时间内点击多次。
     *
     * @param viewId 按钮id
     * @return true：短时间内点击多次，false：正常点击。
     */
    public static boolean isFastDoubleClick(int viewId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = lastClickTime;
        // Only the last accepted click is remembered. A click on another id, or one more than diff
        // milliseconds later, is accepted and becomes the new reference. A rejected click does not
        // move the window.
        if (lastButtonId == viewId && timeD > 0 && time - timeD < diff) {
            Log.d("OnClickUtils", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastButtonId = viewId;
        return false;
    }
}
