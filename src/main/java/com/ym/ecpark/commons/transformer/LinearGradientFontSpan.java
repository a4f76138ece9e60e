/*
 * Abstract base for a replacement span that draws text in a gradient between startColor and
 * endColor. getSize measures the covered text with the supplied paint and reports the paint's own
 * font metrics, so the line height does not change. The drawing itself is left to subclasses.
 */
package com.ym.ecpark.commons.transformer;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * textView添加渐变颜色
 *
 */
public abstract class LinearGradientFontSpan extends ReplacementSpan {
    protected int mSize;
    protected int startColor;
    protected int endColor;

    public LinearGradientFontSpan(int startColor, int endColor) {
        super();
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The measured width is kept in the protected mSize field, so subclasses can read it when
        // drawing.
        mSize = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // fm is null when only the width is requested; otherwise it is filled so the span keeps
        // the paint's line height.
        if (fm != null) {
            fm.top = fmPaint.top;
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.bottom = fmPaint.bottom;
        }
        return mSize;
    }
}
