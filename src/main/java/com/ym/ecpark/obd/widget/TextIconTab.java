/*
 * A vertical tab cell that shows either an icon or a bold text value above a title, plus an
 * optional red marker, all set from XML attributes. init inflates the layout and finds the four
 * views; initTa then decides between icon and text based on whether tab_content is empty, picks a
 * font for the content text, and sizes the icon. After construction, the content text and icon
 * size can be changed through chainable setters.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class TextIconTab extends LinearLayout {

    private ImageView ivIcon;
    private TextView tvTitle, tvContent, tvTabRedTip;
    private String contentTf;

    public TextIconTab(Context context) {
        this(context, null);
    }

    public TextIconTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextIconTab);
        initTa(ta);
        ta.recycle();
    }


    private void initTa(TypedArray ta) {
        Resources resources = ta.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        String content = ta.getString(R.styleable.TextIconTab_tab_content);
        String title = ta.getString(R.styleable.TextIconTab_tab_title);
        int contentColor = ta.getColor(R.styleable.TextIconTab_tab_content_color, 0xffffffff);
        int titleColor = ta.getColor(R.styleable.TextIconTab_tab_title_color, 0xffffffff);
        int iconRes = ta.getResourceId(R.styleable.TextIconTab_tab_icon, 0);
        // Read as an asset path relative to the app's assets folder. It is used only when the DIN
        // flag is off.
        contentTf = ta.getString(R.styleable.TextIconTab_tab_content_tf);
        boolean useDinTf = ta.getBoolean(R.styleable.TextIconTab_tab_content_din, false);
        // Sizes fall back to 12sp and 18sp converted to pixels, and are applied later in pixel
        // units.
        float titleTextSize = ta.getDimension(R.styleable.TextIconTab_tab_title_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics));
        float contentSize = ta.getDimension(R.styleable.TextIconTab_tab_content_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, displayMetrics));
        // The tab_divider attribute is used as the title's top padding, that is, the gap between
        // the icon or content and the title.
        int titlePadding = (int) ta.getDimension(R.styleable.TextIconTab_tab_divider, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics));
        int tabRedTipResId = ta.getResourceId(R.styleable.TextIconTab_tab_red_shape, 0);
        int size = (int) ta.getDimension(R.styleable.TextIconTab_tab_image_size, 0);

        // An empty or missing content string shows the icon (a resource id of 0 gives no image);
        // any other string hides the icon and shows the bold, centred text.
        if (TextUtils.isEmpty(content)) {
            ivIcon.setImageResource(iconRes);
            ivIcon.setVisibility(VISIBLE);
            tvContent.setVisibility(GONE);
        } else {
            ivIcon.setVisibility(GONE);
            tvContent.setVisibility(VISIBLE);
            tvContent.setTextColor(contentColor);
            tvContent.setText(content);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            tvContent.setTypeface(null, Typeface.BOLD);
            tvContent.setGravity(Gravity.CENTER);
        }
        // The font is set on tvContent even when it is hidden in icon mode. A chosen font replaces
        // the bold typeface set above.
        if (useDinTf) { //优先使用din字体
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Condensed Bold.ttf");
            tvContent.setTypeface(tf);
        } else if (!TextUtils.isEmpty(contentTf)) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), contentTf);
            tvContent.setTypeface(tf);
        }
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, titlePadding, 0, 0);

        tvTabRedTip.setBackgroundResource(tabRedTipResId);
        // The marker shows only when a background resource was given.
        tvTabRedTip.setVisibility(tabRedTipResId == 0 ? GONE : VISIBLE);

        setImageSize(size);
    }


    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View root = View.inflate(context, R.layout.widget_tab_text_icon, this);
        tvTitle = root.findViewById(R.id.tvTabTitle);
        tvContent = root.findViewById(R.id.tvTabContent);
        tvTabRedTip = root.findViewById(R.id.tvTabRedTip);
        ivIcon = root.findViewById(R.id.ivTabIcon);
    }

    /**
     * Changes only the text; in icon mode the content view stays hidden.
     */
    public TextIconTab setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    /**
     * A size of 0 or less keeps the icon's layout size from XML; a positive size makes it a square
     * of that many pixels.
     */
    public TextIconTab setImageSize(int size) {
        if (size > 0) {
            ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            ivIcon.setLayoutParams(layoutParams);
        }
        return this;

    }


}
