package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横屏指南针: 表盘随行驶方向(正北起顺时针的角度)反向旋转, N始终指向北
 */
public class LandscapeCompassDialView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxWScale = 1;
    private float direction;

    public LandscapeCompassDialView(Context context) {
        this(context, null);
    }

    public LandscapeCompassDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxWScale(float maxWScale) {
        this.maxWScale = maxWScale;
        invalidate();
    }

    public void setRotate(float direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 3 * maxWScale;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * maxWScale);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.save();
        canvas.rotate(-direction, cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius * 0.4f);
        canvas.drawText("N", cx, cy - radius * 0.5f, paint);
        canvas.restore();
    }
}
