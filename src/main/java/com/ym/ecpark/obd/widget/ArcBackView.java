/*
 * Fills the view with a solid blue block whose bottom edge bows downward in a curve. Everything is
 * redrawn on each onDraw from the current width and height.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ArcBackView extends View {

    /**
     * The straight edge of the block sits this many pixels above the view bottom; the arc fills
     * the gap below it.
     */
    private final int PADDING_BOTTOM = 50;
    private final int DEF_COLOR = 0xFF0B58EE;

    private Paint mPaint, mPaintLine;

    private Path mPath = new Path();

    public ArcBackView(Context context) {
        this(context, null);
    }

    public ArcBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(DEF_COLOR);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaintLine = new Paint();
        mPaintLine.setColor(Color.WHITE);
        mPaintLine.setAlpha(25);
        mPaintLine.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBg(canvas, getWidth(), getHeight());
    }

    private void drawBg(Canvas canvas, int width, int height) {


        canvas.drawRect(new Rect(0, 0, width, height - PADDING_BOTTOM), mPaint);

        mPath.reset();
        mPath.moveTo(0, height - PADDING_BOTTOM);
        // The control point sits 50 px below the view, so the curve's lowest point, at mid-width,
        // lands exactly on the bottom edge. For example, with a height of 200, both ends are at
        // 150 and the middle reaches 200.
        mPath.quadTo(width / 2, height + PADDING_BOTTOM, width, height - PADDING_BOTTOM);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        mPath.reset();

    }
}
