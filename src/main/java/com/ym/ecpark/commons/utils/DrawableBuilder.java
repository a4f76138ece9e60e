package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

/**
 * 用代码生成背景：形状、圆角（dp）、填充与描边颜色（颜色资源 id），以及按下/选中、不可用、获得焦点时的颜色。
 */
public class DrawableBuilder {

    private static final int NONE = 0;

    private final Context mContext;
    private int mShape = GradientDrawable.RECTANGLE;
    private float[] mRadii;
    private int mSolid = NONE;
    private int mStroke = NONE;
    private float mStrokeWidth = 1f;
    private int mSelectColor = NONE;
    private int mSelectStroke = NONE;
    private int mDisableColor = NONE;
    private int mDisableStroke = NONE;
    private int mFocusedColor = NONE;

    public DrawableBuilder(Context context) {
        mContext = context;
    }

    /** GradientDrawable 的形状常量：0 矩形，1 椭圆。 */
    public DrawableBuilder shape(int shape) {
        mShape = shape;
        return this;
    }

    public DrawableBuilder radius(float radius) {
        return radius(radius, radius, radius, radius);
    }

    /** 左上、右上、右下、左下圆角（dp）。 */
    public DrawableBuilder radius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float tl = dp(topLeft);
        float tr = dp(topRight);
        float br = dp(bottomRight);
        float bl = dp(bottomLeft);
        mRadii = new float[]{tl, tl, tr, tr, br, br, bl, bl};
        return this;
    }

    public DrawableBuilder solid(int colorRes) {
        mSolid = colorRes;
        return this;
    }

    public DrawableBuilder stroke(int colorRes) {
        mStroke = colorRes;
        return this;
    }

    /** 描边宽度（dp）。 */
    public DrawableBuilder strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public DrawableBuilder selectColor(int colorRes) {
        mSelectColor = colorRes;
        return this;
    }

    public DrawableBuilder selectStroke(int colorRes) {
        mSelectStroke = colorRes;
        return this;
    }

    public DrawableBuilder disEnableColor(int colorRes) {
        mDisableColor = colorRes;
        return this;
    }

    public DrawableBuilder disEnableStroke(int colorRes) {
        mDisableStroke = colorRes;
        return this;
    }

    public DrawableBuilder focusedColor(int colorRes) {
        mFocusedColor = colorRes;
        return this;
    }

    private float dp(float value) {
        return value * mContext.getResources().getDisplayMetrics().density;
    }

    private GradientDrawable create(int solidRes, int strokeRes) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(mShape);
        if (mRadii != null) {
            d.setCornerRadii(mRadii);
        }
        if (solidRes != NONE) {
            d.setColor(ContextCompat.getColor(mContext, solidRes));
        }
        if (strokeRes != NONE) {
            d.setStroke(Math.max(1, (int) dp(mStrokeWidth)), ContextCompat.getColor(mContext, strokeRes));
        }
        return d;
    }

    /**
     * 只设了 solid/stroke 时返回一个 GradientDrawable；设了其它状态颜色时返回 StateListDrawable，
     * 未单独设色的状态沿用 solid/stroke。
     */
    public Drawable build() {
        GradientDrawable normal = create(mSolid, mStroke);
        if (mSelectColor == NONE && mSelectStroke == NONE && mDisableColor == NONE
                && mDisableStroke == NONE && mFocusedColor == NONE) {
            return normal;
        }
        StateListDrawable list = new StateListDrawable();
        if (mDisableColor != NONE || mDisableStroke != NONE) {
            list.addState(new int[]{-android.R.attr.state_enabled},
                    create(mDisableColor != NONE ? mDisableColor : mSolid, mDisableStroke != NONE ? mDisableStroke : mStroke));
        }
        if (mSelectColor != NONE || mSelectStroke != NONE) {
            GradientDrawable selected = create(mSelectColor != NONE ? mSelectColor : mSolid,
                    mSelectStroke != NONE ? mSelectStroke : mStroke);
            list.addState(new int[]{android.R.attr.state_pressed}, selected);
            list.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (mFocusedColor != NONE) {
            list.addState(new int[]{android.R.attr.state_focused}, create(mFocusedColor, mStroke));
        }
        list.addState(new int[]{}, normal);
        return list;
    }

    /** 从左到右的渐变，颜色为颜色值（非资源 id）。 */
    public GradientDrawable buildGradientDrawable(int startColor, int endColor) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        d.setShape(mShape);
        if (mRadii != null) {
            d.setCornerRadii(mRadii);
        }
        return d;
    }
}
