/*
 * A NestedScrollView whose touch scrolling is switched on and off together with its enabled state.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 类描述：可禁止滚动的ScrollView
 */

public class NoScrollView extends NestedScrollView {
    private boolean isScrollable = true;

    public NoScrollView(@NonNull Context context) {
        super(context);
    }

    public NoScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // setEnabled(false) is the only way to stop touch scrolling. onTouchEvent then returns
        // false, so no touch is consumed.
        isScrollable = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollable) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
