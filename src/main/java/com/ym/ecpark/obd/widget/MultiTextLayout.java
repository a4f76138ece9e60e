/*
 * Builds a vertical stack of two centered text lines from XML attributes, with the first line
 * optionally carrying a compound drawable and a condensed font loaded from the app's assets. The
 * constructor reads every attribute into fields before calling init, which creates both TextViews
 * and applies those fields, so init depends on the values already being set. After construction,
 * the class's own setters touch only the first line; the second line keeps what the XML gave it.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class MultiTextLayout extends LinearLayout {
	private TextView textView1;
	private TextView textView2;

	private int textColor1;
	private int textColor2;

	private boolean textBold1;
	private boolean textBold2;

	private float textSize1;
	private float textSize2;

	private String text1;
	private String text2;

	private int betweenMargin;

	private boolean dinFlag;
	private int drawablePadding;
	private int text1Drawable;
	private int text1DrawableDir;

	public MultiTextLayout(Context context) {
		this(context, null);
	}

	public MultiTextLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiTextLayout);
		textColor1 = array.getColor(R.styleable.MultiTextLayout_multi_text1_color, 0xFF333333);
		textColor2 = array.getColor(R.styleable.MultiTextLayout_multi_text2_color, 0xFF999999);

		textBold1 = array.getBoolean(R.styleable.MultiTextLayout_multi_text1_bold, false);
		textBold2 = array.getBoolean(R.styleable.MultiTextLayout_multi_text2_bold, false);

		// Sizes are kept in pixels; the defaults are 12sp and 10sp converted with the display
		// metrics, so at a scaled density of 2 the first default becomes 24px.
		textSize1 = array.getDimensionPixelSize(R.styleable.MultiTextLayout_multi_text1_size, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		textSize2 = array.getDimensionPixelSize(R.styleable.MultiTextLayout_multi_text2_size, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));

		text1 = array.getString(R.styleable.MultiTextLayout_multi_text1);
		text2 = array.getString(R.styleable.MultiTextLayout_multi_text2);

		// getDimension returns a float and the cast truncates, so 7.5px becomes 7.
		betweenMargin = (int) array.getDimension(R.styleable.MultiTextLayout_multi_between_margin, 0);
		drawablePadding = (int) array.getDimension(R.styleable.MultiTextLayout_multi_text1_drawable_padding, 0);
		text1Drawable = array.getResourceId(R.styleable.MultiTextLayout_multi_text1_drawable, 0);
		text1DrawableDir = array.getInt(R.styleable.MultiTextLayout_multi_text1_drawable_dir, 0);
		dinFlag = array.getBoolean(R.styleable.MultiTextLayout_multi_text1_din, false);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		textView1 = new TextView(context);
		textView2 = new TextView(context);
		textView1.setGravity(Gravity.CENTER);
		textView2.setGravity(Gravity.CENTER);
		// Child order matters: the first view added sits on top in the vertical layout.
		addView(textView1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(textView2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		textView1.setTextColor(textColor1);
		textView2.setTextColor(textColor2);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
		textView1.setTypeface(textBold1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		textView2.setTypeface(textBold2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		// The gap between lines is bottom padding on the first view, not a margin, so it counts
		// inside that view's measured height.
		textView1.setPadding(0, 0, 0, betweenMargin);

		// The asset font replaces the typeface set above, so the first line's bold setting has no
		// effect when this flag is on.
		if (dinFlag) {
			Typeface face = Typeface.createFromAsset(context.getAssets(), "font/DIN Condensed Bold.ttf");
			textView1.setTypeface(face);
		}
		textView1.setText(text1);
		textView2.setText(text2);

		// Direction 0 to 3 picks the left, top, right or bottom slot; any other value leaves every
		// slot 0, and a resource id of 0 means no drawable.
		textView1.setCompoundDrawablesWithIntrinsicBounds(
				text1DrawableDir == 0 ? text1Drawable : 0,
				text1DrawableDir == 1 ? text1Drawable : 0,
				text1DrawableDir == 2 ? text1Drawable : 0,
				text1DrawableDir == 3 ? text1Drawable : 0);
		textView1.setCompoundDrawablePadding(drawablePadding);
	}

	/**
	 * Changes only the view; the text1 field keeps its XML value.
	 */
	public void text1(String text) {
		textView1.setText(text);
	}

	/**
	 * Uses the direction read from XML; passing 0 removes the drawable, and the padding set in
	 * init is left as it was.
	 */
	public void setText1Drawable(@DrawableRes int resid) {
		textView1.setCompoundDrawablesWithIntrinsicBounds(
				text1DrawableDir == 0 ? resid : 0,
				text1DrawableDir == 1 ? resid : 0,
				text1DrawableDir == 2 ? resid : 0,
				text1DrawableDir == 3 ? resid : 0);
	}
}
