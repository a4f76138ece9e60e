package com.ym.ecpark.commons.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 生成系统 Toast。
 */
public abstract class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
