/*
 * A label/value row: a left TextView pinned to the parent's left and a right TextView that takes
 * the remaining width and ends its text at the right edge. The constructor reads text, color, size
 * and margin from XML attributes with fallbacks, builds both views in init, then applies those
 * values; the public setters change text, color and size later at runtime.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class LeftRightItem extends RelativeLayout {
    /**
     * Fallback colors when left_text_color or right_text_color are not set: opaque grey for the
     * label, darker grey for the value.
     */
    private final int LEFT_COLOR = 0xff999999;
    private final int RIGHT_COLOR = 0xff333333;
    private TextView leftText;
    private TextView rightText;
    private int rightLeftMargin;
    private float leftTextSize;
    private float rightTextSize;

    public LeftRightItem(Context context) {
        this(context, null);
    }

    public LeftRightItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftRightItem);
        String leftContent = typedArray.getString(R.styleable.LeftRightItem_left_text);
        String rightContent = typedArray.getString(R.styleable.LeftRightItem_right_text);
        int leftTextColor = typedArray.getColor(R.styleable.LeftRightItem_left_text_color, LEFT_COLOR);
        int rightTextColor = typedArray.getColor(R.styleable.LeftRightItem_right_text_color, RIGHT_COLOR);
        // Sizes are resolved to pixels; the 15sp fallback is converted with the display metrics
        // and truncated, e.g. at a scaled density of 2 it becomes 30px.
        leftTextSize = typedArray.getDimensionPixelSize(R.styleable.LeftRightItem_left_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        rightTextSize = typedArray.getDimensionPixelSize(R.styleable.LeftRightItem_right_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        // Read before init, which copies it into the right view's left margin; the 0dp fallback
        // gives no gap.
        rightLeftMargin = typedArray.getDimensionPixelSize(R.styleable.LeftRightItem_right_left_margin,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        typedArray.recycle();
        init(context);
        leftText.setText(leftContent);
        rightText.setText(rightContent);
        // COMPLEX_UNIT_PX keeps the already-converted pixel size from being scaled a second time.
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        leftText.setTextColor(leftTextColor);
        rightText.setTextColor(rightTextColor);
    }

    private void init(Context context) {
        leftText = new TextView(context);
        // The id lets the right view's RIGHT_OF rule refer to this view.
        leftText.setId(R.id.left_text);
        rightText = new TextView(context);
        rightText.setGravity(Gravity.END);
        LayoutParams l = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.addRule(ALIGN_PARENT_LEFT);
        LayoutParams r = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        r.addRule(ALIGN_PARENT_RIGHT);
        // With both ALIGN_PARENT_RIGHT and RIGHT_OF, the right view spans from the end of the left
        // text to the parent's edge, and END gravity keeps its text flush right.
        r.addRule(RIGHT_OF, R.id.left_text);
        r.leftMargin = rightLeftMargin;
        addView(leftText, l);
        addView(rightText, r);
    }

    /**
     * A null argument keeps that side's current text; pass an empty string to clear it.
     */
    public void setText(CharSequence leftText, CharSequence rightText) {
        if (leftText != null) {
            this.leftText.setText(leftText);
        }
        if (rightText != null) {
            this.rightText.setText(rightText);
        }
    }

    /**
     * Changes only the value on the right, and ignores null.
     */
    public void setContent(CharSequence content) {
        if (content != null) {
            rightText.setText(content);
        }
    }

    public void setTextColor(int leftColor, int rightColor) {
        // 0 means keep the current color, so fully transparent black cannot be set through this
        // method.
        if (leftColor != 0) {
            leftText.setTextColor(leftColor);
        }
        if (rightColor != 0) {
            rightText.setTextColor(rightColor);
        }
    }

    public void setTextSize(int leftSize, int rightSize) {
        // Sizes here are in sp, the TextView default unit, unlike the pixel sizes applied by the
        // constructor.
        leftText.setTextSize(leftSize);
        rightText.setTextSize(rightSize);
    }
}
