/*
 * Clips the children of a RelativeLayout to rounded corners by erasing the corner areas after they
 * are drawn. dispatchDraw draws the children into an offscreen layer. Each corner helper then
 * fills the area between the corner and a quarter-circle with a DST_OUT paint, which clears those
 * pixels in the layer, and restore composites the result. Radii are held in pixels, converted from
 * dp by dip2px. Every corner starts at 5 dp, and the setters change them later.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CornerView extends RelativeLayout {

    /**
     * 画笔
     */
    private Paint mPaint = new Paint();
    /**
     * Paint for the offscreen layer; it has no transfer mode, so the layer is blended normally
     * onto the canvas on restore.
     */
    private Paint mImagePaint;

    /**
     * 圆角半径
     */
    private float mTopLeft;
    private float mTopRight;
    private float mBottomLeft;
    private float mBottomRight;

    public CornerView(Context context) {
        this(context, null);
    }

    public CornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the drawn shape is absent, so filled paths cut
        // holes; only the paint's full alpha matters, not its color.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mImagePaint = new Paint();
        mImagePaint.setXfermode(null);
        mTopLeft = dip2px(context, 5);
        mTopRight = dip2px(context, 5);
        mBottomLeft = dip2px(context, 5);
        mBottomRight = dip2px(context, 5);
    }

    /**
     * Sets all four radii from one dp value and redraws every time, unlike the per-corner setters.
     */
    public void setRoundRadius(float roundRadius) {
        mTopLeft = dip2px(getContext(), roundRadius);
        mTopRight = dip2px(getContext(), roundRadius);
        mBottomLeft = dip2px(getContext(), roundRadius);
        mBottomRight = dip2px(getContext(), roundRadius);
        invalidate();
    }

    public void setTopLeftRadius(float topLeftRadius) {
        // Compares after conversion, so a new dp value that rounds to the same pixel count causes
        // no redraw.
        if (mTopLeft != dip2px(getContext(), topLeftRadius)) {
            mTopLeft = dip2px(getContext(), topLeftRadius);
            invalidate();
        }
    }

    public void setTopRightRadius(float topRightRadius) {
        if (mTopRight != dip2px(getContext(), topRightRadius)) {
            mTopRight = dip2px(getContext(), topRightRadius);
            invalidate();
        }
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        if (mBottomLeft != dip2px(getContext(), bottomLeftRadius)) {
            mBottomLeft = dip2px(getContext(), bottomLeftRadius);
            invalidate();
        }
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        if (mBottomRight != dip2px(getContext(), bottomRightRadius)) {
            mBottomRight = dip2px(getContext(), bottomRightRadius);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer confines the DST_OUT erasing to the children's pixels; drawn straight onto the
        // canvas, the cut would also clear whatever lies beneath this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), mImagePaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // Must come after super.dispatchDraw so the corners are erased from children that are
        // already drawn.
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        canvas.restore();
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 3.0 gives
        // 15.5, stored as 15.
        return (int) (dpValue * scale + 0.5f);
    }

    private void drawTopLeft(Canvas canvas) {
        if (mTopLeft > 0) {
            Path path = new Path();
            path.moveTo(0, mTopLeft);
            path.lineTo(0, 0);
            path.lineTo(mTopLeft, 0);
            // Oval of size 2r at the origin; starting at -90 degrees, the point (r, 0) that
            // matches the current point, and sweeping -90 ends at (0, r), so closing encloses only
            // the area outside the arc.
            path.arcTo(new RectF(0, 0, mTopLeft * 2, mTopLeft * 2), -90, -90);
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (mTopRight > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - mTopRight, 0);
            path.lineTo(width, 0);
            path.lineTo(width, mTopRight);
            // Starts at angle 0, the point (width, r) that matches the current point, and sweeps
            // back to (width - r, 0).
            path.arcTo(new RectF(width - mTopRight * 2, 0, width, mTopRight * 2), 0, -90);
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (mBottomLeft > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - mBottomLeft);
            path.lineTo(0, height);
            path.lineTo(mBottomLeft, height);
            // Arc from 90 degrees, the bottom point (r, height), to 180 degrees, the left point
            // (0, height - r).
            path.arcTo(new RectF(0, height - mBottomLeft * 2, mBottomLeft * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (mBottomRight > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - mBottomRight, height);
            path.lineTo(width, height);
            path.lineTo(width, height - mBottomRight);
            // Arc from the right point (width, height - r) around to the bottom point (width - r,
            // height).
            path.arcTo(new RectF(width - mBottomRight * 2, height - mBottomRight * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }
}
