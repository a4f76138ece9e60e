package com.ym.ecpark.commons.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 应用统一样式的 SeekBar。
 */
public class YmSeekBar extends AppCompatSeekBar {

    public YmSeekBar(Context context) {
        super(context);
    }

    public YmSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YmSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
