package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图: 各块按value占总和的比例, 从startAngle起顺时针依次绘制
 */
public class CustomChartView extends View {

    public static class PieceInfo {
        public double value;
        public int color;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<PieceInfo> pieceInfos = new ArrayList<>();
    private float startAngle;

    public CustomChartView(Context context) {
        super(context);
    }

    public CustomChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPieceInfos(List<PieceInfo> pieceInfos) {
        this.pieceInfos = pieceInfos;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double total = 0;
        for (PieceInfo info : pieceInfos) {
            total += Math.max(0, info.value);
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        float angle = startAngle;
        for (PieceInfo info : pieceInfos) {
            float sweep = (float) (Math.max(0, info.value) * 360 / total);
            paint.setColor(info.color);
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}
