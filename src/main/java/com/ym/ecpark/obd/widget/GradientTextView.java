/*
 * A text view that reads a start and an end color from its GradientTextView XML attributes and
 * keeps them in two fields, each defaulting to black when the attribute is missing.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ym.ecpark.obd.R;

public class GradientTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null when built through the one-argument constructor, in which case both
        // lookups fall back to black; recycle returns the typed array to the framework.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        if (typedArray != null) {
            startColor = typedArray.getColor(R.styleable.GradientTextView_startColor, Color.BLACK);
            endColor = typedArray.getColor(R.styleable.GradientTextView_endColor, Color.BLACK);
            typedArray.recycle();
        }
    }
}
