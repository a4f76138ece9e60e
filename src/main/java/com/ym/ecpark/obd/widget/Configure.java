package com.ym.ecpark.obd.widget;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 绘图用的屏幕参数，init 后可用
 */
public class Configure {

    public static float screenDensity = 1.0f;
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenDensity = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
