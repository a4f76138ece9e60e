/*
 * A ViewPager whose swipe paging stays off until setScroll(true) and whose setCurrentItem(int) can
 * skip the animation. It also swallows exceptions thrown while handling touches.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * False by default, so a new pager neither intercepts nor pages on a swipe.
     */
    private boolean isScroll = false;
    private boolean isSmoothScrollEnable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public void setSmoothScrollEnable(boolean smoothScrollEnable) {
        isSmoothScrollEnable = smoothScrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScroll ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, the event is still reported as consumed, so it goes no further, but
        // the pager does not move.
        if(!isScroll)return true;
        try {
            return super.onTouchEvent(ev);
        }catch(Exception ignored){}
        return true;
    }
    @Override
    public void setCurrentItem(int item) {
        if (!isSmoothScrollEnable) {
            // Only this overload changes. Calling setCurrentItem(item, true) directly still
            // animates.
            setCurrentItem(item, false);
        }else{
            super.setCurrentItem(item);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        // A dispatch that threw is reported as not handled.
        return false;
    }
}
