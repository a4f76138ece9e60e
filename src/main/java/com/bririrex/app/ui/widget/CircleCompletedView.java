/*
 * Draws a ring that fills symmetrically from the bottom, with an integer and a unit string
 * centered inside it. setMaxProgress starts a one-second eased animation from 0 to the given
 * value. Each frame reaches this view through onAnimationUpdate, which stores the value and posts
 * a redraw. onDraw paints a base circle, then two mirrored arcs scaled against a fixed maximum of
 * 100, then the text set by setText. Sizes and colors come from XML attributes read in the
 * constructors before the paints are built.
 */
package com.bririrex.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.cam.ami_app.R;

public class CircleCompletedView extends View implements ValueAnimator.AnimatorUpdateListener {
    private int centerX;
    private int centerY;

    private float radius;//外圆半径
    /**
     * Set equal to radius, so the arcs trace the base circle.
     */
    private float arcRadius;//弧线半径

    private float strokeWidth;//外圆宽度
    private int circleColor;//外圆颜色

    private Paint progressPaint;
    private Paint ringPaint;
    private Paint textPaint;
    private Paint tipPaint;

    /**
     * Animation target; only values above zero start an animation.
     */
    private int maxProgress;//最大进度

    private int progressValue;//当前进度
    private int textValue; //文字显示的值
    private float textWidth;
    private float tipWidth;
    private float textHeight;
    private int tipHeight;
    /**
     * Fixed scale for the arcs: a progress value of 100 closes the ring.
     */
    private int maxValue = 100;

    private RectF arcBounds;

    private Context context;
    private int ringColor;//弧线颜色
    private float textSize;//字体大小
    private float tipSize;//单位:字体大小

    public CircleCompletedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    public CircleCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void startAnimation() {
        if (maxProgress > 0) {
            ValueAnimator va = ValueAnimator.ofInt(0, maxProgress);
            //设置值改变回调
            va.addUpdateListener(this);
            va.setInterpolator(new AccelerateDecelerateInterpolator());
            va.setDuration(1000);
            //开启动画
            va.start();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleCompletedView, 0, 0);
        // getDimension returns pixels, and the fallbacks 80, 10 and 12 are used as pixel values,
        // not dp.
        radius = typedArray.getDimension(R.styleable.CircleCompletedView_tasksCompletedRadius, 80);
        strokeWidth = typedArray.getDimension(R.styleable.CircleCompletedView_tasksCompletedstrokeWidth, 10);
        circleColor = typedArray.getColor(R.styleable.CircleCompletedView_tasksCompletedCircleColor, 0xFFFFFFFF);
        ringColor = typedArray.getColor(R.styleable.CircleCompletedView_tasksCompletedringColor, 0xFFFFFFFF);
        textSize = typedArray.getDimension(R.styleable.CircleCompletedView_tasksCompletedtextSize, 12);
        tipSize = typedArray.getDimension(R.styleable.CircleCompletedView_tasksCompletedtipSize, 12);
        arcRadius = radius;
        this.context = context;
        typedArray.recycle();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(circleColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Both text paints use the same fixed light gray; only their sizes come from attributes.
        textPaint.setARGB(0xff, 0xdb, 0xdb, 0xdb);
        textPaint.setTextSize(textSize);

        tipPaint = new Paint();
        tipPaint.setAntiAlias(true);
        tipPaint.setStyle(Paint.Style.FILL);
        tipPaint.setARGB(0xff, 0xdb, 0xdb, 0xdb);
        tipPaint.setTextSize(tipSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Line heights come from font metrics, rounded up; tipHeight later places the unit string
        // below the number.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        Paint.FontMetrics fm1 = tipPaint.getFontMetrics();
        tipHeight = (int) Math.ceil(fm1.descent - fm1.ascent);
        arcBounds = new RectF();
    }


    // 刷新界面调用postInvalidate()能在非UI线程刷新

    private void setProgress(int progress) {
        this.progressValue = progress;
        postInvalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is an Integer because the animator was built with ofInt.
        int value = (int) animator.getAnimatedValue();
        setProgress(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, progressPaint);
        if (progressValue > 0) {
            // Square bounds of side 2·arcRadius centered on the view.
            arcBounds.left = centerX - arcRadius;
            arcBounds.top = centerY - arcRadius;
            arcBounds.right = arcRadius * 2 + (centerX - arcRadius);
            arcBounds.bottom = arcRadius * 2 + (centerY - arcRadius);
            // 画表示进度的圆弧
            canvas.drawArc(arcBounds, 90, ((float) progressValue / maxValue * 180f), false, ringPaint);
            canvas.drawArc(arcBounds, 90, -((float) progressValue / maxValue) * 180f, false, ringPaint);
        }
        String text = "" + textValue;
        String hour = context.getString(R.string.hour_text);
        textWidth = textPaint.measureText(text, 0, text.length());
        tipWidth = tipPaint.measureText(hour, 0, hour.length());
        // The number is centered horizontally with its baseline on centerY; the unit string is
        // drawn one tip line-height lower.
        canvas.drawText(text, centerX - textWidth / 2, centerY, textPaint);
        canvas.drawText(hour, centerX - tipWidth / 2, centerY + tipHeight, tipPaint);

    }

    /**
     * Each call starts a new animation from 0.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        startAnimation();
    }

    /**
     * Displayed number, independent of the ring's progress.
     */
    public void setText(int text) {
        this.textValue = text;
        postInvalidate();
    }
}
