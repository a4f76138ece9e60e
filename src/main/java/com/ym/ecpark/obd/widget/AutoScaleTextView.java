/*
 * Shrinks the text size so the current text fits on one line within the view's width. The size
 * stays between the size first set from XML and a minimum size. A resize is triggered when the
 * text changes or the width changes.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.ym.ecpark.obd.R;

public class AutoScaleTextView extends AppCompatTextView {
    private Paint textPaint = new Paint();

    /**
     * This is captured once, in the constructor, from the styled text size; refits never grow the
     * text above it.
     */
    private float preferredTextSize;
    private float minTextSize;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyle, 0);
        // The minimum defaults to 10 px when the attribute is absent.
        minTextSize = a.getDimension(R.styleable.AutoScaleTextView_minTextSize, 10);
        a.recycle();

        preferredTextSize = getTextSize();
    }

    /**
     * Changing the minimum does not refit the text; the new value takes effect on the next text or
     * width change.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    private void refitText(String text, int textWidth) {
        // A width of 0, as before the first layout, skips fitting; onSizeChanged refits later with
        // the real width.
        if (textWidth > 0) {
            if (text == null || text.length() == 0) {
                return;
            }

            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
            // The view's paint is copied so that the typeface and other settings match, while test
            // sizes do not touch the view.
            textPaint.set(getPaint());

            // binary search for the largest size that still fits the available width
            float trySize;
            float hi = preferredTextSize;
            float lo = minTextSize;
            // The search stops once the range is within 0.5 px. For example, with a preferred size
            // of 40 and a minimum of 10, the first try is 25; if that fits, the next try is 32.5.
            // If nothing fits, lo stays at the minimum even when the text overflows.
            while ((hi - lo) > 0.5f) {
                trySize = (hi + lo) / 2;

                textPaint.setTextSize(trySize);

                float measureValue = textPaint.measureText(text);
                // A width exactly equal to the available width counts as too wide.
                if (measureValue >= availableWidth) {
                    hi = trySize;
                } else {
                    lo = trySize;
                }
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldHeight) {
        // Height-only changes do not affect the fit, so they are ignored.
        if (width != oldwidth) {
            refitText(getText().toString(), width);
        }
    }
}
