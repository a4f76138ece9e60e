/*
 * Image view that shows buffering progress as a filled pie inside an outline circle, and swaps to
 * a play icon when resumed. setLoadProgress clears the image and sets the pie angle. setResume
 * hides the circle and pie and shows the icon. onLayout derives the circle and pie geometry from
 * the view size.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cam.ami_app.R;

/**
 * 网络视频缓冲
 */
public class CircleLoadPlayView extends ImageView {
    int centerX;
    int centerY;
    int radius;

    /**
     * Inset in pixels between the outline circle and the pie.
     */
    int padding = 3;

    /**
     * When true, onDraw skips the circle and pie, and only the image is drawn.
     */
    boolean paused;
    float sweepAngle;

    private Paint linePaint = new Paint();
    private Paint fillPaint = new Paint();
    private RectF arcBounds = new RectF();


    public CircleLoadPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = context.getResources().getColor(R.color.widget_loadplay_circle_line);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(5f);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setColor(color);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!paused) {
            canvas.drawCircle(centerX, centerY, radius, linePaint);
            // Starts at twelve o'clock and, with useCenter true, fills a wedge rather than a
            // stroke.
            canvas.drawArc(arcBounds, -90, sweepAngle, true, fillPaint);
        }
        // Called after the circle is drawn, so any image appears on top.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;
        // Keeps 6 px clear of the shorter side. For a 100×80 view: center (50, 40), radius 34, pie
        // bounds 19..81 by 9..71.
        radius = Math.min(centerX, centerY) - 6;
        arcBounds.left = centerX - radius + padding;
        arcBounds.top = centerY - radius + padding;
        arcBounds.right = centerX + radius - padding;
        arcBounds.bottom = centerY + radius - padding;
    }

    public void setLoadProgress(int progress) {
        paused = false;
        // Resource 0 removes the current image, so only the progress graphics show.
        setImageResource(0);
        if (progress > 100)
            progress = 100;
        if (progress < 0)
            progress = 0;
        // Clamped to 0..100 above, then 3.6 degrees per percent: 50 gives a 180-degree half pie.
        sweepAngle = progress * 3.6f;
        invalidate();
    }

    public void setResume() {
        paused = true;
        // Resets the angle so the next load starts from an empty pie.
        sweepAngle = 0;
        setImageResource(R.drawable.widget_network_video_play);
    }
}
