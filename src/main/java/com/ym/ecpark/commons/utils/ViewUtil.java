/*
 * Null-safe view setters; an OutOfMemoryError while loading a resource or drawable is swallowed,
 * and the view is left unchanged.
 */
package com.ym.ecpark.commons.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ym.ecpark.obd.R;

public abstract class ViewUtil {
    public static void setViewBackground(View v, int resId) {
        if (v == null) {
            return;
        }
        // 0 is never a valid resource id, so the call is skipped.
        if (resId == 0) {
            return;
        }
        try {
            v.setBackgroundResource(resId);
        } catch (OutOfMemoryError e) {
        }
    }

    public static void setImageBitmap(ImageView imageView,int resId) {
        if (imageView == null) {
            return;
        }
        try {
            // Unlike setViewBackground, this method does not filter out a resId of 0.
            imageView.setImageResource(resId);
        } catch (OutOfMemoryError e) {
        }
    }

    public static void setViewBackground(View v, Drawable drawable) {
        if (v == null) {
            return;
        }
        if (drawable == null) {
            return;
        }
        try {
            v.setBackground(drawable);
        } catch (OutOfMemoryError e) {
        }
    }

    public static void setViewVisible(View v, int visible) {
        if (v == null) {
            return;
        }
        if (v.getVisibility() != visible) {
            v.setVisibility(visible);
        }
    }

    // 性别 (1:男, 2:女, 其他隐藏)
    public static void setImageViewGender(ImageView imageView, int gender) {
        if (imageView == null) {
            return;
        }

        if (gender == 1) {
            setViewVisible(imageView, View.VISIBLE);
            imageView.setImageResource(R.drawable.img_gender_male);
        } else if (gender == 2) {
            setViewVisible(imageView, View.VISIBLE);
            imageView.setImageResource(R.drawable.img_gender_female);
        } else {
            // Any other value, including 0, hides the image with GONE so it takes no layout space.
            setViewVisible(imageView, View.GONE);
        }
    }
}
