/*
 * A NestedScrollView whose touch interception can be switched off by a nested pager, and whose
 * scroll changes are forwarded to one optional callback.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 首页scrollview
 */

public class HomeScrollView extends NestedScrollView {

    private boolean isStopInterceptTouchEvent = false;
    public Callback mCallback;
    /**
     * Set by HomeViewPager while a horizontal swipe owns the gesture; while true,
     * setStopInterceptTouchEvent ignores requests to resume intercepting.
     */
    public boolean isScrollViewPage = false;

    public interface Callback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public HomeScrollView(@NonNull Context context) {
        this(context, null);
    }

    public HomeScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setStopInterceptTouchEvent(boolean stopInterceptTouchEvent) {
        // Clearing the stop flag therefore requires clearing isScrollViewPage first, which is the
        // order HomeViewPager uses.
        if (!stopInterceptTouchEvent && isScrollViewPage) {
            return;
        }
        isStopInterceptTouchEvent = stopInterceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch events with the child instead of letting the scroll
        // view take over the gesture.
        if (isStopInterceptTouchEvent) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mCallback != null) {
            // Runs after super with the same new and old offsets.
            mCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
