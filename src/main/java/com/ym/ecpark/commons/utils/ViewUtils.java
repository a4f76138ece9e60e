package com.ym.ecpark.commons.utils;

import android.view.View;
import android.widget.ImageView;

/**
 * 空安全的 View 设置。
 */
public abstract class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }
}
