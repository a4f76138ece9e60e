package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 步骤状态指示: 0 未开始(灰圈), 1 进行中(转动的弧), 2 出错(红色实心), 3 完成(绿色实心)
 */
public class VLoadStatusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int status;
    private int sweepStart;

    public VLoadStatusView(Context context) {
        super(context);
    }

    public VLoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getHeight() / 10f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set(stroke / 2, stroke / 2, stroke / 2 + size, stroke / 2 + size);
        paint.setStrokeWidth(stroke);
        switch (status) {
            case 1:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.rgb(0x3c, 0x9c, 0xf0));
                canvas.drawArc(oval, sweepStart, 270, false, paint);
                sweepStart = (sweepStart + 10) % 360;
                postInvalidateDelayed(50);
                break;
            case 2:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0xe8, 0x4e, 0x40));
                canvas.drawOval(oval, paint);
                break;
            case 3:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
                canvas.drawOval(oval, paint);
                break;
            default:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GRAY);
                canvas.drawOval(oval, paint);
                break;
        }
    }
}
