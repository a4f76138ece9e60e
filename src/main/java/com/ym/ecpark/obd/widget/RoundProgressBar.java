/*
 * Draws a circular progress indicator: a ring in circleColor, a bold percentage label in the
 * middle, and a progress arc or sector in circleProgressColor whose shape depends on style.
 * Colours, stroke widths, text size, max, label visibility and style come from XML attributes in
 * the constructor and can be changed through setters. Only setProgress asks for a redraw, so the
 * other setters show on the next redraw. setMax and setProgress share the instance lock with their
 * getters.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ym.ecpark.obd.R;

public class RoundProgressBar extends View {
    /**
     * One paint is reused for the ring, the text and the arc, so each step in onDraw sets the
     * stroke width and colour it needs before drawing.
     */
    private Paint paint;
    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private float outsideRoundWidth;
    private float insideRoundWidth;
    private int max;
    private int progress;
    private boolean textVisible;
    /**
     * 0 draws a clockwise arc from the top and shows the label. 1 draws a filled sector from the
     * right-hand side. 2 draws a counter-clockwise arc from the top. Styles 1 and 2 show no label,
     * and any other value draws neither an arc nor a label.
     */
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Attributes missing from XML fall back to the defaults given here, with max defaulting to
     * 100; progress starts at 0.
     */
    public RoundProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundProgressBar);
        this.circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, -65536);
        this.circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, -16711936);
        this.textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_TextColor, -16711936);
        this.textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_TextSize, 15.0f);
        this.outsideRoundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_oursideRoundWidth, 5.0f);
        this.insideRoundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_insideRoundWidth, 5.0f);
        this.max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        this.textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        this.style = mTypedArray.getInt(R.styleable.RoundProgressBar_Style, 0);
        mTypedArray.recycle();
    }

    public int getCircleColor() {
        return this.circleColor;
    }

    public int getCircleProgressColor() {
        return this.circleProgressColor;
    }

    public float getInsideRoundWidth() {
        return this.insideRoundWidth;
    }

    public synchronized int getMax() {
        return this.max;
    }

    public float getOutsideRoundWidth() {
        return this.outsideRoundWidth;
    }

    public synchronized int getProgress() {
        return this.progress;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2;
        this.paint.setColor(this.circleColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(this.insideRoundWidth);
        // The ring's radius is half the width less 1.2 times its stroke, truncated to an int, so
        // centre 100 with a 5px stroke gives 94.
        canvas.drawCircle((float) centre, (float) centre, (float) ((int) (((double) centre) - (((double) this.insideRoundWidth) * 1.2d))), this.paint);
        this.paint.setStrokeWidth(0.0f);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(this.textSize);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Float division, then truncation: progress 37 of max 150 gives 24. A result of 0 hides
        // the label below.
        int percent = (int) ((((float) this.progress) / ((float) this.max)) * 100.0f);
        float measureText = this.paint.measureText(percent + "%");
        if ((this.textVisible && percent != 0) && this.style == 0) {
            // Horizontally centred on half the width. The baseline is pushed down by half the
            // text size to sit roughly on the centre.
            canvas.drawText(percent + "%", ((float) centre) - (measureText / 2.0f), ((float) centre) + (this.textSize / 2.0f), this.paint);
        }
        this.paint.setStrokeWidth(this.outsideRoundWidth);
        this.paint.setColor(this.circleProgressColor);
        // The arc radius is inset by half the stroke so the stroke stays inside the view. Centre
        // 100 with a 5px stroke gives int(97.5) = 97.
        int radius = (int) (((float) centre) - (this.outsideRoundWidth / 2.0f));
        RectF rectF = new RectF((float) (centre - radius), (float) (centre - radius), (float) (centre + radius), (float) (centre + radius));
        // Returns before the sweep, which divides by max in integer arithmetic; the ring and label
        // above are still drawn.
        if (this.max == 0) {
            return;
        }
        switch (this.style) {
            case 0:
                this.paint.setStyle(Paint.Style.STROKE);
                // 270 degrees is the top of the circle. The sweep uses integer division, so
                // progress 37 of 150 gives 13320 / 150 = 88 degrees.
                canvas.drawArc(rectF, 270.0f, (float) ((this.progress * 360) / this.max), false, this.paint);
                return;
            case 1:
                this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (this.progress != 0) {
                    // A filled sector through the centre, starting at 0 degrees on the right;
                    // nothing is drawn at zero progress.
                    canvas.drawArc(rectF, 0.0f, (float) ((this.progress * 360) / this.max), true, this.paint);
                    return;
                }
                return;
            case 2:
                this.paint.setStyle(Paint.Style.STROKE);
                // A negative sweep runs counter-clockwise from the top.
                canvas.drawArc(rectF, 270.0f, (float) (-((this.progress * 360) / this.max)), false, this.paint);
                return;
            default:
                return;
        }
    }

    public void setCircleColor(int i) {
        this.circleColor = i;
    }

    public void setCircleProgressColor(int i) {
        this.circleProgressColor = i;
    }

    public void setInsideRoundWidth(float f) {
        this.insideRoundWidth = f;
    }

    /**
     * Rejects negatives but allows 0, which onDraw treats as nothing to sweep. It doesn't clamp
     * the current progress or redraw.
     */
    public synchronized void setMax(int i) {
        if (i < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = i;
    }

    public void setOutsideRoundWidth(float f) {
        this.outsideRoundWidth = f;
    }

    /**
     * Negative values throw, and values above the current max are clamped to it. postInvalidate
     * schedules the redraw on the UI thread, so this may be called from another thread.
     */
    public synchronized void setProgress(int i) {
        if (i < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (i > this.max) {
            i = this.max;
        }
        if (i <= this.max) {
            this.progress = i;
            postInvalidate();
        }
    }

    public void setTextColor(int i) {
        this.textColor = i;
    }

    public void setTextSize(float f) {
        this.textSize = f;
    }
}
