/*
 * A SwipeRefreshLayout that stops intercepting touches once a gesture moves far enough sideways,
 * so children that scroll horizontally keep those drags.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefresh extends SwipeRefreshLayout {

    private int mTouchSlop; // 系统认为用户的触摸滑动震动距离阈值
    private float mPrevX; // 保存上次的位置，计算使用

    public CustomSwipeRefresh(Context context) {
        this(context, null);
    }

    public CustomSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this line, so the slop is set before any touch arrives.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mPrevX);
                // dx is measured from the down point, not from the last move; with a slop of 16
                // px, for example, interception stops after 76 px sideways, and smaller moves fall
                // through to the base handling.
                if (dx > mTouchSlop + 60) { // 水平滑动，返回False不拦截
                    return false;
                }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
