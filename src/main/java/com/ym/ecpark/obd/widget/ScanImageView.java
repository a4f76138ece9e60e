/*
 * An image view that animates a horizontal line sweeping down and up over its bitmap, drawing only
 * the part of the image below the line. startScan starts a main-looper message loop that
 * invalidates every 16ms. Each onDraw draws the line and the part below it, then moves the scan
 * position one step. stopScan, also run on detach, ends the loop. The bitmap is taken from the
 * drawable, cast to BitmapDrawable, and fetched again after setImageResource.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ym.ecpark.obd.R;

public class ScanImageView extends AppCompatImageView {

    private Paint linePaint;
    private Handler handler;

    /**
     * Scan position in bitmap pixel rows, not view rows; onDraw scales it to the view height.
     */
    private int scanY = 0;
    private Bitmap bitmap;
    private boolean scanReverse = false;
    private boolean scanning;
    /**
     * Kept in dp and converted to pixels whenever it is applied to linePaint.
     */
    private float lineWidth = 2;
    private int lineColor = Color.WHITE;

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScanImageView);
            float density = getResources().getDisplayMetrics().density;
            // The attribute arrives in pixels and is divided back to dp. The default of 2dp times
            // density divides back to 2.
            lineWidth = a.getDimension(R.styleable.ScanImageView_lineWidth, lineWidth * density) / density;
            lineColor = a.getColor(R.styleable.ScanImageView_lineColor, Color.WHITE);
            a.recycle();
        }

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(dp2px(getContext(), lineWidth));
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();
        if (drawable != null) {
            bitmap = drawable.getBitmap();
        }

        // Each handled message invalidates and re-posts itself one frame later on the main looper.
        // Redraws therefore loop until scanning is false or the message is removed.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && scanning) {
                    invalidate();
                    sendEmptyMessageDelayed(0, 16);
                }
            }
        };
    }

    public ScanImageView(Context context) {
        super(context);
        init(null);
    }

    public ScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void startScan() {
        scanning = true;
        // The first message starts the loop, and each handled message posts the next.
        handler.sendEmptyMessage(0);
    }

    public void stopScan() {
        scanning = false;
        handler.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScan();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            BitmapDrawable drawable = (BitmapDrawable) getDrawable();
            if (drawable == null) {
                super.onDraw(canvas);
                return;
            }
            bitmap = drawable.getBitmap();
        }
        // Maps bitmap rows to view rows: a 400px-high view over an 800px bitmap gives 0.5, so
        // scanY 120 puts the line at 60.
        float scale = getHeight() * 1.0f / bitmap.getHeight();
        int y = (int) Math.ceil(scanY * scale);
        canvas.drawLine(0, y, getWidth(), y, linePaint);
        // Only rows from scanY down are copied, into the view area under the line. super.onDraw
        // isn't called on this path, so the area above the line stays empty.
        Rect src = new Rect(0, scanY, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, y, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, src, dst, null);
        // The position moves only while scanning, so a redraw after stopScan leaves the line where
        // it is. Each step is 10dp converted to pixels and applied to bitmap rows, and the
        // direction flips once either end is reached.
        if (scanning) {
            if (scanReverse) {
                scanY -= dp2px(getContext(), 10);
            } else {
                scanY += dp2px(getContext(), 10);
            }
        }
        if (scanY >= bitmap.getHeight()) {
            scanReverse = true;
        }
        if (scanY <= 0) {
            scanReverse = false;
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = null;
    }

    private int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.625 gives 26.25 + 0.5, truncated to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置线颜色
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        if (linePaint != null) {
            linePaint.setColor(lineColor);
        }
    }

    /**
     * 设置线宽
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        if (linePaint != null) {
            linePaint.setStrokeWidth(dp2px(getContext(), lineWidth));
        }
    }
}
