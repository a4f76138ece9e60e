package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像图片，带可设置的边框
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
