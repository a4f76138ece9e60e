package com.ym.ecpark.obd.widget.refresh.util;

import android.content.res.Resources;

public class SmartUtil {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * DENSITY);
    }

    public static float px2dp(int pxValue) {
        return pxValue / DENSITY;
    }
}
