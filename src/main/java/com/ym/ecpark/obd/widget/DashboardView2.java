package com.ym.ecpark.obd.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 驾驶评分仪表盘：圆弧按分数（10 分制）填充，中间显示分数；无分数时显示初始文字，
 * 分数有升降时在分数右上角显示升降标记
 */
public class DashboardView2 extends View {

    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;
    private static final int MAX_VALUE = 10;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFlagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mShowValue;
    private int mValue;
    private String mInitValue = "";
    /**
     * 为 true 时显示初始文字而不显示分数
     */
    private boolean mValueFlag;
    /**
     * 分数变化：大于 0 上升，小于 0 下降
     */
    private int mUpgrade;

    public DashboardView2(Context context) {
        this(context, null);
    }

    public DashboardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(8 * density);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextSize(48 * density);
        mFlagPaint.setTextSize(16 * density);
    }

    public void setValuePaintTf(Typeface typeface) {
        mValuePaint.setTypeface(typeface);
        invalidate();
    }

    public void setInitValue(String initValue) {
        mInitValue = initValue == null ? "" : initValue;
        invalidate();
    }

    public void setValueFlag(boolean valueFlag) {
        mValueFlag = valueFlag;
        invalidate();
    }

    public void setBitmap(int upgradeScore) {
        mUpgrade = upgradeScore;
        invalidate();
    }

    /**
     * @param animate 是否以动画从 0 增长到该分数
     * @param fromZero 动画是否从 0 开始（否则从当前显示值开始）
     */
    public void setValue(int value, boolean animate, boolean fromZero) {
        mValue = value;
        float target = Math.max(0, Math.min(MAX_VALUE, value));
        if (!animate) {
            mShowValue = target;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(fromZero ? 0 : mShowValue, target);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> {
            mShowValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mArcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mArcRect.set(left, top, left + size, top + size);
        mArcPaint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        if (!mValueFlag) {
            mArcPaint.setColor(Color.WHITE);
            canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE * mShowValue / MAX_VALUE, false, mArcPaint);
        }
        String text = mValueFlag ? mInitValue : String.valueOf(Math.round(mShowValue));
        float baseline = getHeight() / 2f - (mValuePaint.descent() + mValuePaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, mValuePaint);
        if (!mValueFlag && mUpgrade != 0) {
            mFlagPaint.setColor(mUpgrade > 0 ? Color.parseColor("#FF6A3C") : Color.parseColor("#3CC48A"));
            float x = getWidth() / 2f + mValuePaint.measureText(text) / 2 + 4;
            canvas.drawText(mUpgrade > 0 ? "↑" : "↓", x, baseline - mValuePaint.getTextSize() / 2, mFlagPaint);
        }
    }
}
