/*
 * A ViewPager whose paging can be switched off. When disabled, it neither intercepts nor consumes
 * touches, so they stay with children or return to ancestors. When enabled, it defers to
 * ViewPager, and an IllegalArgumentException during interception is logged and treated as not
 * intercepting.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.utils.VLog;

public class MyViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                VLog.v("MyViewPager", e.toString());
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Takes effect from the next touch event; paging is enabled by default.
     */
    public void setScrollEenable(boolean scrollble) {
        scrollEnabled = scrollble;
    }
}
