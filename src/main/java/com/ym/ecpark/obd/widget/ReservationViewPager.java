/*
 * Pager that, unless setCanScroll(true) is called, withholds move events from its touch handling
 * once the finger is more than 30 px left of where it went down. setCurrentItem always switches
 * pages without animation.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ReservationViewPager extends ViewPager {

    private float beforeX;
    private boolean isCanScroll = false;

    public ReservationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReservationViewPager(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isCanScroll) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beforeX = ev.getX();
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX() - beforeX;
                // For a down at x 200, a move to 165 gives -35 and is dropped, while a move to 175
                // gives -25 and passes.
                if (moveX < -30)
                    return false;//不执行
                else {
                    return super.dispatchTouchEvent(ev);
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
