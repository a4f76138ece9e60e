package com.ym.ecpark.commons.utils;

import android.content.Context;

/**
 * 尺寸换算，与 {@link DisplayUtils} 同一算法。
 */
public abstract class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtils.dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtils.dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        return DisplayUtils.sp2px(context, spValue);
    }
}
