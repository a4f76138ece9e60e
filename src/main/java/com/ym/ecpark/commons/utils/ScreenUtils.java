package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸。
 */
public abstract class ScreenUtils {

    /** "宽x高"（像素），如 "1080x1920"。 */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
