package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横屏车速表: 240度的刻度弧上按车速(0-240km/h)画出指示弧, 中间显示车速
 */
public class LandscapeDriveSpeedDialView extends View {
    private static final int MAX_SPEED = 240;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxWScale = 1;
    private int speed;

    public LandscapeDriveSpeedDialView(Context context) {
        this(context, null);
    }

    public LandscapeDriveSpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxWScale(float maxWScale) {
        this.maxWScale = maxWScale;
        invalidate();
    }

    public void setSpeed(int speed) {
        this.speed = Math.max(0, speed);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 6 * maxWScale;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.GRAY);
        canvas.drawArc(oval, 150, 240, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        canvas.drawArc(oval, 150, 240f * Math.min(speed, MAX_SPEED) / MAX_SPEED, false, arcPaint);
        textPaint.setTextSize(size * 0.25f);
        canvas.drawText(String.valueOf(speed), getWidth() / 2f, getHeight() / 2f + size * 0.08f, textPaint);
    }
}
