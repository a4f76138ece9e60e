/*
 * A button whose background is a two-colour linear GradientDrawable. The corner radius and both
 * colours come from the linearGradientBtn style attributes. The constructor builds the drawable
 * once through setColors. Later calls can replace the colours or change the radius on the current
 * drawable.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ym.ecpark.obd.R;

public class LinearGradientButton extends AppCompatButton {

    /**
     * -1 marks 'no radius given', so setColors leaves the drawable's corners unrounded.
     */
    private float mCornerRadius = -1;
    private int mStartColor = -1;
    private int mEndColor = -1;
    private GradientDrawable mGradientDrawable;
    private GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

    public LinearGradientButton(Context context) {
        this(context, null);
    }

    public LinearGradientButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.linearGradientBtn);
            if (ta != null) {
                int count = ta.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int idx = ta.getIndex(i);
                    switch (idx) {
                        case R.styleable.linearGradientBtn_cornerRadius:
                            // The int cast drops fractional pixels: a 7.5 px dimension becomes 7.
                            mCornerRadius = (int) ta.getDimension(idx, mCornerRadius);
                            break;
                        case R.styleable.linearGradientBtn_startColor:
                            // When a colour attribute is absent, the field keeps -1, which is
                            // opaque white as an ARGB int.
                            mStartColor = ta.getColor(idx, -1);
                            break;
                        case R.styleable.linearGradientBtn_endColor:
                            mEndColor = ta.getColor(idx, -1);
                            break;
                    }
                }
                ta.recycle();
            }
        }
        setColors(mOrientation, new int[]{
                mStartColor,
                mEndColor});
    }

    public void setColors(GradientDrawable.Orientation orientation, int[] colors) {
        // Null or single-colour arrays are ignored, and the previous background stays in place.
        if (colors != null && colors.length > 1) {
            mGradientDrawable = new GradientDrawable(orientation, colors);
            // A radius set earlier through setCornerRadius or XML is carried over to the new
            // drawable.
            if (mCornerRadius != -1) {
                mGradientDrawable.setCornerRadius(mCornerRadius);
            }
            setBackground(mGradientDrawable);
        }
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 1) {
            // This overload always uses left-to-right, whatever orientation was passed earlier.
            setColors(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        }
    }

    public void setCornerRadius(float radius) {
        // The radius is stored as well, so a later setColors uses it.
        mCornerRadius = radius;
        if (mGradientDrawable != null) {
            mGradientDrawable.setCornerRadius(radius);
        }
    }
}
