/*
 * Text view that renders its text in a condensed bold font loaded from the app's assets. Both
 * shorter constructors pass through to the three-argument one, which sets that typeface after the
 * superclass has finished its own setup.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DinTextView extends AppCompatTextView {

    public DinTextView(Context context) {
        this(context, null);
    }

    public DinTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "font/DIN Condensed Bold.ttf");
        setTypeface(typeFace);
    }


}
