/*
 * Builds a horizontal, centred button from a TextView and one LottieAnimationView, configured from
 * RaiseButton styled attributes that the constructor reads before init lays out the children. The
 * image sits before the text when rb_left_image is set and after it when only rb_image is set.
 * Because there is a single image view, rb_left_image wins when both are given. When the XML
 * background is a plain non-zero colour and a corner radius is set, it is replaced by a rounded
 * GradientDrawable with a stroke. The public setters change the text or the image after
 * construction.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ym.ecpark.obd.R;

public class RaiseButton extends LinearLayout {
    // 前景颜色
    private int text_color;
    /**
     * In pixels; it defaults to 10sp converted with the display metrics.
     */
    private float text_size;
    private String text;
    private LottieAnimationView imageView;
    private TextView textView;
    private float corner_radius;
    private float bg_stroke_width;
    private int bg_stroke_color;
    /**
     * Gap in pixels between the text and the image.
     */
    private int margin;
    /**
     * Raw rb_image_size string, parsed in init.
     */
    private String image_size;
    private int image_res;
    /**
     * Tint for the image; 0 means no tint is applied.
     */
    private int image_color;
    private int left_image_res;

    public RaiseButton(Context context) {
        this(context, null);
    }

    public RaiseButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Each attribute is read once and the TypedArray is recycled before init uses the fields.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RaiseButton);
        corner_radius = array.getDimension(R.styleable.RaiseButton_rb_corner_radius, 0);
        margin = array.getDimensionPixelOffset(R.styleable.RaiseButton_rb_text_image_margin, 0);
        image_size = array.getString(R.styleable.RaiseButton_rb_image_size);
        text_size = array.getDimension(R.styleable.RaiseButton_rb_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        text = array.getString(R.styleable.RaiseButton_rb_text);
        text_color = array.getColor(R.styleable.RaiseButton_rb_text_color, 0xff333333);
        image_color = array.getColor(R.styleable.RaiseButton_rb_image_color, 0);
        image_res = array.getResourceId(R.styleable.RaiseButton_rb_image, 0);
        left_image_res = array.getResourceId(R.styleable.RaiseButton_rb_left_image, 0);
        bg_stroke_width = array.getDimension(R.styleable.RaiseButton_rb_bg_stroke_width, 0);
        bg_stroke_color = array.getColor(R.styleable.RaiseButton_rb_bg_stroke_color, 0);
        array.recycle();

        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        textView = new TextView(context);
        textView.setText(text);
        // Uses the pixel unit because text_size is already in pixels; the default unit would scale
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        textView.setTextColor(text_color);

        imageView = new LottieAnimationView(context);

        int width = LayoutParams.WRAP_CONTENT;
        int height = LayoutParams.WRAP_CONTENT;

        // 图片尺寸格式为 "宽:高"（单位 dp）
        if (!TextUtils.isEmpty(image_size)) {
            String[] split = image_size.split(":");
            // For example "24:32" at density 1.5 becomes 36 × 48 pixels. A string that does not
            // split into exactly two parts, or a part that is zero, negative or not a number,
            // keeps WRAP_CONTENT.
            if (split.length == 2) {
                int imageWidth = parseInteger(split[0]);
                int imageHeight = parseInteger(split[1]);

                if (imageWidth <= 0 || imageHeight <= 0) {
                    width = height = LayoutParams.WRAP_CONTENT;
                } else {
                    width = dp(imageWidth);
                    height = dp(imageHeight);
                }
            }
        }
        ViewGroup.MarginLayoutParams imglp = new LinearLayoutCompat.LayoutParams(width, height);
        // The margin goes on the side that faces the text: left when the image follows the text,
        // right when it comes before it. With both images set, the image gets both margins.
        imglp.leftMargin = image_res == 0 ? 0 : margin;
        imglp.rightMargin = left_image_res == 0 ? 0 : margin;

        if (left_image_res != 0) {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), left_image_res));
            addView(imageView, imglp);
        }

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(textView, lp);

        // The getParent check skips rb_image when the left image has already placed the view,
        // since a view can have only one parent.
        if (image_res != 0 && imageView.getParent() == null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), image_res));
            addView(imageView, imglp);
        }

        // The tint applies to whichever drawable was loaded.
        if (image_color != 0) {
            imageView.setImageTintList(ColorStateList.valueOf(image_color));
        }

        // Only a ColorDrawable can be rounded here, since its colour is copied into the
        // GradientDrawable. Other backgrounds, a zero radius or a zero colour are kept as set.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            final int color = ((ColorDrawable) background).getColor();
            if (corner_radius > 0 && color != 0) {
                GradientDrawable gdBackground = new GradientDrawable();
                gdBackground.setCornerRadius(corner_radius);
                gdBackground.setColor(color);
                // Stroke width is truncated to whole pixels; both stroke attributes default to 0.
                gdBackground.setStroke((int) bg_stroke_width, bg_stroke_color);
                setBackground(gdBackground);
            }
        }
    }

    /**
     * 设置图标
     */
    public void setImage(@DrawableRes int res) {
        if (imageView != null) {
            this.imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), res));
        }
    }

    /**
     * Returns the single image view, whether or not it was added to the layout.
     */
    public LottieAnimationView getImage() {
        return imageView;
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * 设置文本
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * 设置文本
     */
    public void setText(@StringRes int text) {
        textView.setText(text);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example 25 dp at density
     * 1.5 is 37.5 + 0.5 = 38 pixels.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 转换成数值，失败时返回 -2
     */
    private int parseInteger(String str) {
        // The negative default survives a failed parse, so init's <= 0 test rejects it together
        // with zero and negative sizes.
        int i = -2;
        if (null == str || str.length() == 0) {
            return i;
        }
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }

        return i;
    }
}
