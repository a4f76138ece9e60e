/*
 * LinearLayout that rounds the corners of its children's drawing: dispatchDraw draws the children
 * into an offscreen layer, cuts each corner away with a DST_OUT fill, and then puts the layer back
 * onto the canvas. Every radius defaults to 5dp; the setters take dp values, convert them to whole
 * pixels and redraw. Only the children are clipped: the view's own background is drawn before
 * dispatchDraw, outside the layer, so its corners stay square.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 圆角LinearLayout
 *
 */
public class CornerLinearView extends LinearLayout {

    /**
     * With DST_OUT, drawing this paint clears the layer wherever the path covers; the white color
     * only supplies a fully opaque alpha.
     */
    private Paint roundPaint = new Paint();
    /**
     * A null xfermode lets the layer be composited normally when it is restored.
     */
    private Paint imagePaint;
    /**
     * Radii are stored in pixels; a radius of 0 or less skips that corner.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public CornerLinearView(Context context) {
        this(context, null);
    }

    public CornerLinearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true); // 设置画笔的锯齿效果
        roundPaint.setStyle(Paint.Style.FILL); // 前景填充效果

        // 遮罩层的效果是挖个圆角,要进行一次遮罩显示
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        imagePaint.setXfermode(null);

        topLeftRadius = dip2px(context, 5);
        topRightRadius = dip2px(context, 5);
        bottomLeftRadius = dip2px(context, 5);
        bottomRightRadius = dip2px(context, 5);

    }

    /**
     * Rounds to the nearest pixel; for example, 5dp at density 2.75 gives 13.75 + 0.5 = 14.25,
     * which becomes 14.
     */
    private int dip2px(Context ctx, float dpValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Unlike the single-corner setters, this always redraws, even if nothing changed.
     */
    public void setRoundRadius(float radius) {
        topLeftRadius = dip2px(getContext(), radius);
        topRightRadius = dip2px(getContext(), radius);
        bottomLeftRadius = dip2px(getContext(), radius);
        bottomRightRadius = dip2px(getContext(), radius);
        invalidate();
    }

    public void setTopLeftRadius(float radius) {
        // The comparison uses the converted pixels, so a dp value that rounds to the current pixel
        // radius does not redraw.
        if (topLeftRadius != dip2px(getContext(), radius)) {
            topLeftRadius = dip2px(getContext(), radius);
            invalidate();
        }
    }

    public void setTopRightRadius(float radius) {
        if (topRightRadius != dip2px(getContext(), radius)) {
            topRightRadius = dip2px(getContext(), radius);
            invalidate();
        }
    }

    public void setBottomLeftRadius(float radius) {
        if (bottomLeftRadius != dip2px(getContext(), radius)) {
            bottomLeftRadius = dip2px(getContext(), radius);
            invalidate();
        }
    }

    public void setBottomRightRadius(float radius) {
        if (bottomRightRadius != dip2px(getContext(), radius)) {
            bottomRightRadius = dip2px(getContext(), radius);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 离屏图层，圆角擦除只作用于该图层
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas); // 将该view的子view的内容绘制在自己的画布上,而此时画布上的内容显示为原图，即需要显示为圆角都处是透明的.才能显示正确

        // The corners are erased after the children have been drawn, so the cut removes their
        // pixels.
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);

        // Puts the layer with its cut corners back onto the canvas through imagePaint.
        canvas.restore();
    }

    /**
     * 擦除左上角
     *
     * @param canvas
     */
    private void drawTopLeft(Canvas canvas) {
        // The path goes from (0, r) to the origin, then to (r, 0), then along the arc of the
        // circle in (0, 0, 2r, 2r) back to (0, r); with r = 14 this erases the part of the
        // 14-pixel corner square that lies outside the quarter circle.
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            // 绘制弧形
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            // 路径闭合，绘制四边形
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 擦除右上角
     *
     * @param canvas
     */
    private void drawTopRight(Canvas canvas) {
        // Same shape mirrored: the arc starts at the right edge point (width, r) and sweeps -90
        // degrees to (width - r, 0).
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            //startAngle：开始角度 sweepAngle：扫过的角度
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, 2 * topRightRadius), 0, -90);
            // 路径闭合，绘制四边形
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 擦除左下角
     *
     * @param canvas
     */
    private void drawBottomLeft(Canvas canvas) {
        // The arc starts at the bottom point (r, height) and sweeps 90 degrees to the left edge
        // point (0, height - r).
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            //startAngle：开始角度 sweepAngle：扫过的角度
            path.arcTo(new RectF(0, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius, height), 90, 90);

            path.close();

            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 擦除右下角
     *
     * @param canvas
     */
    private void drawBottomRight(Canvas canvas) {
        // The arc starts at the right edge point (width, height - r) and sweeps 90 degrees to the
        // bottom point (width - r, height).
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            //startAngle：开始角度 sweepAngle：扫过的角度
            path.arcTo(new RectF(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width, height), 0, 90);
            path.close();

            canvas.drawPath(path, roundPaint);
        }
    }
}
