package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只读的星级显示（支持半星）
 */
public class StarBar extends CustomRatingBar {

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public void setStarMark(float mark) {
        setStarStep(mark);
    }
}
