/*
 * Draws one round-capped arc that starts at 12 o'clock and runs clockwise, inset inside the view.
 * The arc is either set directly with setProgress or swept from empty to a full circle by start.
 * setProgress maps a 0–100 value to degrees. start runs a staggered 300 ms sweep, then sets
 * progress to 100 and reports its position and object to an optional listener. Both paths write
 * sweepAngle, which draw reads.
 */
package com.ym.ecpark.obd.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.ym.ecpark.obd.adapter.CheckCarItemAdapter;

public class CircleProgress extends View {
    private int centerX;
    private int centerY;
    private Paint paint;
    private float strokeWidth = 2;
    private int strokeColor = 0xFF0B58EE;

    private float sweepAngle;//圆弧扫过的角度
    private ValueAnimator valueAnimator;//动画
    private int progress;

	public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Replaces the default 2 px with 2dp converted to pixels.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        paint.setColor(strokeColor);
    }

    public void setProgress(int progress){
        this.progress = progress;
        // 3.6 degrees per unit, so 100 gives a full 360 degree circle and 25 gives 90.
        this.sweepAngle = progress * 3.6f;
        invalidate();
    }

    public int getProgress(){
        return this.progress;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Inset by the stroke width on each side so the stroke, which is centred on the oval, is
        // not clipped at the view edges.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        canvas.drawArc(rectF, -90, sweepAngle, false, paint);
    }

    public void start(final int position, @Nullable final Object object, @Nullable final CheckCarItemAdapter.AnimatorListener animatorListenerAdapter) {
        // Listeners are removed before cancelling because cancel would otherwise run the old
        // onAnimationEnd, setting progress to 100 and notifying the listener for an abandoned run.
        if (this.valueAnimator != null) {
            this.valueAnimator.removeAllListeners();
            this.valueAnimator.removeAllUpdateListeners();
            this.valueAnimator.cancel();
        }
        this.valueAnimator = ValueAnimator.ofFloat(0, 360);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                sweepAngle = value;
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // sweepAngle already ends at 360, so only the progress value needs updating.
                progress = 100;
                if (animatorListenerAdapter != null) {
                    animatorListenerAdapter.onAnimationEnd(position, object);
                }
            }
        });
        // Staggers items by position; position 5 starts 100 ms after the call.
        valueAnimator.setStartDelay(position * 20);
        valueAnimator.start();
    }
}
