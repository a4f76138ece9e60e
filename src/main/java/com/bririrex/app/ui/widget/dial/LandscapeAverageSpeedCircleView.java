package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.bz.gps.GpsTrack;

/**
 * 横屏平均速度: 圆环中显示轨迹的平均速度(km/h)
 */
public class LandscapeAverageSpeedCircleView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxWScale = 1;
    private int speed;

    public LandscapeAverageSpeedCircleView(Context context) {
        this(context, null);
    }

    public LandscapeAverageSpeedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 按屏幕宽度的缩放比例调整线宽和字号 */
    public void setMaxWScale(float maxWScale) {
        this.maxWScale = maxWScale;
        invalidate();
    }

    public void updateTrack(GpsTrack track) {
        speed = track == null ? 0 : track.avgSpeed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        ringPaint.setStrokeWidth(3 * maxWScale);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - 3 * maxWScale, ringPaint);
        textPaint.setTextSize(radius * 0.6f);
        canvas.drawText(String.valueOf(speed), getWidth() / 2f, getHeight() / 2f + radius * 0.2f, textPaint);
    }
}
