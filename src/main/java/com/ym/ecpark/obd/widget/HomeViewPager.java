/*
 * A ViewPager placed inside HomeScrollView that decides per gesture which of the two scrolls, and
 * sizes itself to its tallest page. On down it blocks the scroll view and its parent from
 * intercepting. On each move it keeps that block while horizontal travel from the down point
 * exceeds vertical travel, and lifts it otherwise. On up or cancel it lifts the block. setParent
 * must be called for the scroll view part to apply; the parent requests are made regardless.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HomeViewPager extends ViewPager {
    private HomeScrollView scrollView;
    private float mDownX;
    private float mDownY;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent(HomeScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down coordinates are the reference for every later move in the gesture.
                mDownX = ev.getX();
                mDownY = ev.getY();
                //按下的时候设置 父scrollview、祖父viewpager不要拦截
                if (null != scrollView) {
                    scrollView.isScrollViewPage = true;
                    scrollView.setStopInterceptTouchEvent(true);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                // Distances are measured from the down point, not the last move, so a drag of 20
                // px sideways and 5 px down counts as horizontal.
                float x = Math.abs(moveX - mDownX);
                float y = Math.abs(moveY - mDownY);
                // X轴滚动时，拦截父控件，否则相反
                if (x > y) {
                    if (null != scrollView) {
                        scrollView.isScrollViewPage = true;
                        scrollView.setStopInterceptTouchEvent(true);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    if (null != scrollView) {
                        // isScrollViewPage is cleared before the setter call because the setter
                        // ignores false while the flag is true.
                        scrollView.isScrollViewPage = false;
                        scrollView.setStopInterceptTouchEvent(false);
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //滑动完之后设置 父scrollview、祖父viewpager再次可拦截
                if (null != scrollView) {
                    scrollView.isScrollViewPage = false;
                    scrollView.setStopInterceptTouchEvent(false);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is measured with unlimited height to get its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }
        // Height becomes the tallest child's height, fixed as EXACTLY; with no children it is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
