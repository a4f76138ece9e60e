/*
 * A vertical layout that builds its children in code: a horizontal row holding a hidden ">"
 * marker, a main text and a second text, with a third text below the row. The XML constructor
 * reads colors, px sizes, bold flags, margins and the three strings from attributes, then init
 * creates the views from them. After construction, text1, max and maxVisible change the row at
 * runtime, and text1 and max return the layout so calls can be chained.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ym.ecpark.obd.R;

public class TripleTextLayout extends LinearLayout {
    //字体颜色
    private int fontColor1;
    private int fontColor2;
    private int fontColor3;
    //字体大小，单位px
    private float fontSize1;
    private float fontSize2;
    private float fontSize3;
    //布局左右间的距离
    private float horizontalLeftMargin;
    //布局和底布的距离
    private float verticalTopMargin;
    private boolean text1Din;
    private boolean textBold1, textBold2;

    /**
     * Initial strings from attributes, used only by init; later changes go straight to the text
     * views.
     */
    private String text1, text2, text3;
    /**
     * textMax is the ">" marker shown in front of the main text in the row.
     */
    private TextView textView1, textView2, textView3, textMax;

    public TripleTextLayout(Context context) {
        // Passing null attrs makes every value fall back to its default.
        this(context, null);
    }

    public TripleTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TripleTextLayout);
        // getDimension returns px. Default sizes are 24sp, 10sp and 10sp.
        fontColor1 = typedArray.getColor(R.styleable.TripleTextLayout_tripleTextColor1,
                ContextCompat.getColor(context, R.color.color_333333));
        fontColor2 = typedArray.getColor(R.styleable.TripleTextLayout_tripleTextColor2,
                ContextCompat.getColor(context, R.color.color_333333));
        fontColor3 = typedArray.getColor(R.styleable.TripleTextLayout_tripleTextColor3,
                ContextCompat.getColor(context, R.color.textview_dark));
        fontSize1 = typedArray.getDimension(R.styleable.TripleTextLayout_tripleTextSize1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        24, displayMetrics));
        fontSize2 = typedArray.getDimension(R.styleable.TripleTextLayout_tripleTextSize2,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        10, displayMetrics));
        fontSize3 = typedArray.getDimension(R.styleable.TripleTextLayout_tripleTextSize3,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        10, displayMetrics));
        textBold1 = typedArray.getBoolean(R.styleable.TripleTextLayout_tripleText1_bold, true);
        textBold2 = typedArray.getBoolean(R.styleable.TripleTextLayout_tripleText2_bold, false);
        text1Din = typedArray.getBoolean(R.styleable.TripleTextLayout_tripleText1Din, false);
        // By default there is no gap above the third text, and each row text gets a 2dp left
        // margin.
        verticalTopMargin = typedArray.getDimension(R.styleable.TripleTextLayout_tripleVerticalTopMargin,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        0, displayMetrics));
        horizontalLeftMargin = typedArray.getDimension(R.styleable.TripleTextLayout_tripleHorizontalLeftMargin,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        2, displayMetrics));
        // text1 may be unset; init then wraps an empty string in the SpannableStringBuilder,
        // which cannot take null.
        text1 = typedArray.getString(R.styleable.TripleTextLayout_tripleText1);
        text2 = typedArray.getString(R.styleable.TripleTextLayout_tripleText2);
        text3 = typedArray.getString(R.styleable.TripleTextLayout_tripleText3);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout ll1 = new LinearLayout(context);
        ll1.setOrientation(HORIZONTAL);
        // Centered and bottom-aligned, so the smaller second text lines up with the bottom of the
        // large main text.
        ll1.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        textMax = new TextView(context);
        textMax.setTextColor(fontColor1);
        textMax.setText(">");
        // setTextSize(float) uses sp, so the marker is 12sp, while the other texts use the px
        // sizes read above.
        textMax.setTextSize(12);
        textMax.setVisibility(GONE);

        textView1 = new TextView(context);
        textView1.setTextColor(fontColor1);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1);
        // The asset font is used for textView1 when textBold1 is set, for textView2 when textBold2
        // is set, and for the span below in every case.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/DIN Condensed Bold.ttf");
        if (textBold1) {
            textView1.setTypeface(typeface);
        } else {
            textView1.setTypeface(null, Typeface.NORMAL);
        }
        // The initial text1 is wrapped in a MyTypefaceSpan built from the asset typeface and
        // covering its full length, whatever textBold1 is.
        SpannableStringBuilder builder = new SpannableStringBuilder(text1 == null ? "" : text1);
        builder.setSpan(new MyTypefaceSpan(typeface), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView1.setText(builder);

        textView2 = new TextView(context);
        textView2.setTextColor(fontColor2);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2);
        textView2.setText(text2);
        if (textBold2) {
            textView2.setTypeface(typeface);
        } else {
            textView2.setTypeface(null, Typeface.NORMAL);
        }

        // One params object serves both row texts, so both get the same left margin, truncated to
        // whole px; textMax keeps default params.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) horizontalLeftMargin;
        ll1.addView(textMax);
        ll1.addView(textView1, params);
        ll1.addView(textView2, params);

        textView3 = new TextView(context);
        textView3.setTextColor(fontColor3);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize3);
        textView3.setText(text3);
        LinearLayout.LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the third text gets the top margin, which separates it from the row above.
        params2.topMargin = (int) verticalTopMargin;
        addView(ll1);
        addView(textView3, params2);
    }

    /**
     * 展示最大值
     *
     * @param maxStr
     */
    public TripleTextLayout max(String maxStr) {
        // The max string replaces whatever textView2 showed, such as the attribute text2, and the
        // marker appears. Hiding the marker later with maxVisible(false) does not restore the old
        // text.
        textView2.setText(maxStr);
        textMax.setVisibility(VISIBLE);
        return this;
    }

    public TripleTextLayout text1(CharSequence text) {
        // Sets the text as given. The span that init applied to the attribute text1 is not applied
        // again, so the view's own typeface decides how it looks.
        textView1.setText(text);
        return this;
    }

    public void maxVisible(boolean maxVisible) {
        textMax.setVisibility(maxVisible ? VISIBLE : GONE);
    }
}
