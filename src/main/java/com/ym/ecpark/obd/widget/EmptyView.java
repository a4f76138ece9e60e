/*
 * Builds a vertical, centred placeholder: an image, a caption below it and an optional button,
 * styled from XML attributes read in the constructor. The constructor must finish copying the
 * attribute values into fields before init runs, because init creates the child views from those
 * fields. Every setter returns the same instance so calls can be chained. The button setters do
 * nothing until a button exists, which happens only when ev_button_enable is true or after
 * setOnButtonClickListener gets a non-null listener.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

/**
 * 缺省图的布局
 */
public class EmptyView extends LinearLayout {

    /**
     * 是否需要显示按钮
     */
    private boolean buttonEnable;
    /**
     * 文本颜色
     */
    private final int textColor;
    /**
     * 文本大小
     */
    private float textSize;
    /**
     * 缺省图
     */
    private final int imageRes;
    /**
     * 文本距离缺省图的距离
     */
    private final float textMarginTop;

    /**
     * 缺省图显示的文本
     */
    private String text;

    /**
     * Stays null unless the button attribute was enabled or a listener was set; every button
     * setter checks for null before using it.
     */
    private TextView button;
    private ImageView imageView;
    private TextView textView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The values are copied into fields and the TypedArray is recycled before init uses them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        // The colour falls back to a fixed ARGB value. The size read next comes back from
        // getDimension already in pixels, so its 14sp fallback is converted to pixels too (at a
        // scaledDensity of 2 it becomes 28px).
        textColor = typedArray.getColor(R.styleable.EmptyView_ev_text_color, 0xFF676F78);
        // SP 对应的枚举是 2
        textSize = typedArray.getDimension(R.styleable.EmptyView_ev_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, getResources().getDisplayMetrics()));
        imageRes = typedArray.getResourceId(R.styleable.EmptyView_ev_image, R.drawable.img_def_empty);
        // DP 对应的枚举是 1
        textMarginTop = typedArray.getDimension(R.styleable.EmptyView_ev_text_margin_top,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
        // The button is off by default, and text stays null when ev_text is absent.
        buttonEnable = typedArray.getBoolean(R.styleable.EmptyView_ev_button_enable, false);
        text = typedArray.getString(R.styleable.EmptyView_ev_text);
        typedArray.recycle();

        // init reads the fields just filled, so it has to come after the TypedArray reads.
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The order of the addView calls gives the vertical stacking: image first, then caption,
        // then the optional button.
        imageView = new ImageView(context);
        imageView.setImageResource(imageRes);

        textView = new TextView(context);
        // textSize already holds pixels, so COMPLEX_UNIT_PX stops it being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setText(text);

        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cast truncates fractional pixels: 10dp at density 2.75 is 27.5, which becomes a 27px
        // margin.
        textParams.topMargin = (int) textMarginTop;
        addView(textView, textParams);

        if (buttonEnable) {
            button = new TextView(context);
            button.setTextColor(0xFFFFFFFF);
            // The single-argument setTextSize takes sp units.
            button.setTextSize(12);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.drawable.btn_blue_new);
            LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This 10dp top margin matches the dp(10) used when setOnButtonClickListener creates
            // the button later.
            buttonParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
            addView(button, buttonParams);
        }
    }

    /**
     * 设置按钮显示的文本
     *
     * @param text 文本
     * @return EmptyView
     */
    public EmptyView setButtonText(String text) {
        if (button != null) {
            button.setText(text);
        }
        return this;
    }

    /**
     * 设置按钮文本的颜色
     *
     * @param color 文本颜色
     * @return EmptyView
     */
    public EmptyView setButtonColor(@ColorInt int color) {
        if (button != null) {
            button.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置按钮的背景
     *
     * @param drawable drawable
     * @return EmptyView
     */
    public EmptyView setButtonBackground(Drawable drawable) {
        if (button != null) {
            button.setBackground(drawable);
        }
        return this;
    }

    /**
     * 设置按钮宽高，参数单位 DP
     *
     * @param width 宽
     * @param height 高
     * @return EmptyView
     */
    public EmptyView setButtonSize(int width, int height) {
        if (button != null) {
            // Reuses the params that addView attached, so the top margin is kept. Width and height
            // are given in dp, so 100×40 at density 2 becomes 200×80px.
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            layoutParams.width = dp(width);
            layoutParams.height = dp(height);
            button.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * 设置按钮点击事件，如果当前 View 不用按钮，外部方法调用之后，会动态添加一个默认按钮到布局。
     *
     * @param listener 点击事件
     * @return EmptyView
     */
    public EmptyView setOnButtonClickListener(View.OnClickListener listener) {
        // A null listener changes nothing, and a button that already exists keeps its previous
        // listener.
        if (listener != null) {
            // Builds the same default button as init and appends it after the caption. Later calls
            // only replace the listener and never add a second button.
            if (button == null) {
                button = new TextView(getContext());
                button.setTextColor(0xFFFFFFFF);
                button.setTextSize(12);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.drawable.btn_blue_new);
                LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonParams.topMargin = dp(10);
                addView(button, buttonParams);
            }
            button.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置当前 View 的文本
     *
     * @param text 文本
     * @return EmptyView
     */
    public EmptyView setEmptyText(String text) {
        // textView is created during construction, so this method and setEmptyImage can be called
        // any time after it.
        textView.setText(text);
        return this;
    }

    /**
     * 设置当前 View 的默认图片
     *
     * @param res 图片资源
     * @return EmptyView
     */
    public EmptyView setEmptyImage(@DrawableRes int res) {
        imageView.setImageResource(res);
        return this;
    }

    /**
     * The cast truncates, so fractional pixel results round toward zero.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
