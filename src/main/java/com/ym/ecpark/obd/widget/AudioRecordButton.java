/*
 * Draws a single line of text centred both across and down the view. The size, colour and text
 * come from XML attributes and can be changed later through setters. Each setter updates the
 * shared paint where needed and then invalidates the view so it redraws.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class AudioRecordButton extends View {

    private int textSize = 0;
    private int textColor = 0;
    private String text = null;

    private Paint textPaint = null;

    /**
     * This constructor reads no attributes, so the paint starts with size 0 and colour 0 until
     * setTextSize and setTextColor are called.
     */
    public AudioRecordButton(Context context) {
        super(context);
        init();
    }

    public AudioRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioRecordButton, defStyleAttr, 0);
        // The size defaults to 13 px.
        textSize = a.getDimensionPixelSize(R.styleable.AudioRecordButton_textSize, 13);
        textColor = a.getColor(R.styleable.AudioRecordButton_textColor, Color.BLACK);
        text = a.getString(R.styleable.AudioRecordButton_text);
        a.recycle();

        init();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * The size is in pixels and is applied straight to the paint.
     */
    public void setTextSize(int size) {
        textSize = size;
        textPaint.setTextSize(size);
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * The text is read only in onDraw, so invalidating is enough; a null value draws nothing.
     */
    public void setText(String value) {
        text = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // The font's full height, bottom minus top, is centred on the middle of the view. For
        // example, with a height of 100, top -30, bottom 8 and descent 7, the baseline is 50 - 7 +
        // 19 = 62.
        int baseLine = getHeight()/2 - fmi.descent + (fmi.bottom - fmi.top)/2;
        if (text != null) {
            // The paint is centre-aligned, so x is the midpoint of the view, not the left edge of
            // the text.
            canvas.drawText(text, getWidth()/2, baseLine, textPaint);
        }
    }
}
