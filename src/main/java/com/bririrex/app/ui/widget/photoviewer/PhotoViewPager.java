package com.bririrex.app.ui.widget.photoviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片翻页: 当前图片放大时, 只有拖到图片边缘后继续向外滑才翻页
 */
public class PhotoViewPager extends ViewPager {

    /** 当前图片哪些边缘已在视图内 */
    public enum TouchHit {
        NONE, LEFT, RIGHT, BOTH
    }

    public interface TouchInterceptListener {
        TouchHit onInterceptTouch(float x, float y);
    }

    private TouchInterceptListener interceptListener;
    private TouchHit touchHit = TouchHit.BOTH;
    private float downX;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(TouchInterceptListener listener) {
        this.interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            touchHit = interceptListener == null ? TouchHit.BOTH : interceptListener.onInterceptTouch(ev.getX(), ev.getY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            boolean toPrevious = dx > 0 && (touchHit == TouchHit.LEFT || touchHit == TouchHit.BOTH);
            boolean toNext = dx < 0 && (touchHit == TouchHit.RIGHT || touchHit == TouchHit.BOTH);
            if (!toPrevious && !toNext) {
                return false;
            }
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多指缩放时ViewPager可能拿到无效的手指序号
            return false;
        }
    }
}
