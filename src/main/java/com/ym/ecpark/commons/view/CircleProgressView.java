/*
 * Draws a circular progress ring: a full pale ring as the track, with an arc over it whose sweep
 * grows with mProgress. init builds both paints once with the same stroke width. onDraw reads the
 * measured size and the progress on every pass, and setProgress stores a new value and asks for a
 * redraw.
 */
package com.ym.ecpark.commons.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ym.ecpark.commons.utils.DisplayUtils;

public class CircleProgressView extends View {
    private Paint mBackgroundPaint;
    private Paint mForegroundPaint;
    private int BACKGROUND_COLOR = Color.parseColor("#cfdefc");
    private int FOREGROUND_COLOR = Color.parseColor("#0B58EE");
    private int DEFAULT_STROKE_WIDTH = 9;
    private int mBackgroundStrokeWidth = 0;
    private float mProgress = 0f;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The stroke width is given in dip and turned into pixels, so the ring keeps its thickness
        // on any screen density.
        mBackgroundStrokeWidth = DisplayUtils.dip2px(getContext(), DEFAULT_STROKE_WIDTH);
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(BACKGROUND_COLOR);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStrokeWidth(mBackgroundStrokeWidth);

        mForegroundPaint = new Paint();
        mForegroundPaint.setColor(FOREGROUND_COLOR);
        mForegroundPaint.setStyle(Paint.Style.STROKE);
        mForegroundPaint.setAntiAlias(true);
        mForegroundPaint.setStrokeWidth(mBackgroundStrokeWidth);
        mForegroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius are inset by half the stroke so the stroke stays inside the view. The
        // radius comes from the width only, while the arc spans width and height, so the two line
        // up on a square view.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2 - mBackgroundStrokeWidth / 2, mBackgroundPaint);

        // The sweep starts at -90 degrees (the top) and runs clockwise by progress times 360; 0.25
        // gives 90 degrees, a quarter ring.
        canvas.drawArc(new RectF(mBackgroundStrokeWidth / 2, mBackgroundStrokeWidth / 2, getMeasuredWidth() - mBackgroundStrokeWidth / 2, getMeasuredHeight() - mBackgroundStrokeWidth / 2),
                -90, mProgress * 360, false, mForegroundPaint);
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Takes a fraction where 1 is a full ring; invalidate makes onDraw run again with the new
     * value.
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }
}
