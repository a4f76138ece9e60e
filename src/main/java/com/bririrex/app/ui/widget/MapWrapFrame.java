/*
 * A FrameLayout that stops the parent set through setParentView from intercepting touches that
 * TouchUtils.isInsideView reports inside this frame, so its children, such as a map, get drag
 * gestures. ACTION_UP hands interception back to the parent. Without a parent, nothing changes.
 * The event then always goes through normal FrameLayout interception.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririrex.app.ui.util.TouchUtils;

/**
 * 套在地图外面的frame
 */
public class MapWrapFrame extends FrameLayout {
    private boolean intercepting = true;// 父容器是否允许拦截事件
    private ViewGroup parentView;

    public MapWrapFrame(Context context) {
        super(context);
    }

    public MapWrapFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // requestDisallowInterceptTouchEvent also propagates to the parent's own ancestors.
        if(TouchUtils.isInsideView(this, event)&&parentView!=null){
            // 判断是否停止了滑动
            if (event.getAction() == MotionEvent.ACTION_UP) {
                parentView.requestDisallowInterceptTouchEvent(false);// 允许拦截
                intercepting = true;
            } else {
                parentView.requestDisallowInterceptTouchEvent(true);// 禁止拦截
                intercepting = false; // 不允许父容器拦截，给子view处理
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }
}
