/*
 * Frame layout that paints a translucent black mask over its children and leaves the
 * touch-intercept decision to a MultiCardMenu. The mask alpha is set directly or through
 * setDimmed, and each change invalidates the layout so that dispatchDraw repaints the children and
 * then the mask on top.
 */
package com.ym.ecpark.obd.widget.multicard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class DarkFrameLayout extends FrameLayout {

    private Paint maskPaint;
    private int maskAlpha = 0;
    private MultiCardMenu menu;

    public DarkFrameLayout(Context context) {
        this(context, null);
    }

    public DarkFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DarkFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint = new Paint();
    }

    public void setDimmed(boolean isDimmed) {
        // 0x8F is alpha 143 of 255, about 56% black; 0 leaves the mask fully transparent.
        this.maskAlpha = isDimmed ? 0x8F : 0;
        invalidate();
    }

    public void setMaskAlpha(int maskAlpha) {
        this.maskAlpha = maskAlpha;
        invalidate();
    }

    public void setMenu(MultiCardMenu menu) {
        this.menu = menu;
    }

    private void drawMask(Canvas canvas) {
        maskPaint.setColor(Color.argb(maskAlpha, 0, 0, 0));
        canvas.drawRect(0, 0, getMeasuredWidth(), getHeight(), maskPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawMask(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // setMenu must be called before any touch reaches this layout, since menu is used here
        // without a check.
        return menu.shouldInterceptTouch();
    }
}
