package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动回放的俯仰角曲线: 曲线为全程各点(x 时间, y 俯仰角), 当前点标出并显示当前的俯仰角和侧倾角
 */
public class SportPicthAngleView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointF> points = new ArrayList<>();
    private float maxWScale = 1;
    private float bend;
    private float pitch;
    private int position = -1;

    public SportPicthAngleView(Context context) {
        this(context, null);
    }

    public SportPicthAngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
    }

    public void setMaxWScale(float maxWScale) {
        this.maxWScale = maxWScale;
        invalidate();
    }

    public void setPointList(List<PointF> points) {
        this.points = points == null ? new ArrayList<PointF>() : points;
        invalidate();
    }

    /** 当前点: 侧倾角, 俯仰角, 在点列中的序号 */
    public void setProgress(float bend, float pitch, int position) {
        this.bend = bend;
        this.pitch = pitch;
        this.position = position;
        invalidate();
    }

    public void reset() {
        points = new ArrayList<>();
        bend = 0;
        pitch = 0;
        position = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = points.size();
        if (count > 1) {
            float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (PointF p : points) {
                minX = Math.min(minX, p.x);
                maxX = Math.max(maxX, p.x);
                minY = Math.min(minY, p.y);
                maxY = Math.max(maxY, p.y);
            }
            float sx = maxX > minX ? getWidth() / (maxX - minX) : 0;
            float sy = maxY > minY ? getHeight() / (maxY - minY) : 0;
            linePaint.setStrokeWidth(2 * maxWScale);
            for (int i = 1; i < count; i++) {
                PointF a = points.get(i - 1);
                PointF b = points.get(i);
                canvas.drawLine((a.x - minX) * sx, getHeight() - (a.y - minY) * sy,
                        (b.x - minX) * sx, getHeight() - (b.y - minY) * sy, linePaint);
            }
            if (position >= 0 && position < count) {
                PointF p = points.get(position);
                canvas.drawCircle((p.x - minX) * sx, getHeight() - (p.y - minY) * sy, 4 * maxWScale, textPaint);
            }
        }
        textPaint.setTextSize(12 * maxWScale * getResources().getDisplayMetrics().density);
        canvas.drawText(String.format("%.1f° / %.1f°", pitch, bend), 0, textPaint.getTextSize(), textPaint);
    }
}
