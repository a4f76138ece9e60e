/*
 * A settings-style list row: the layout inflated in init supplies the left icon, title, right text
 * and arrow, and initTa styles them from XML attributes. init must run before initTa, because
 * initTa writes to the views that init looks up. An optional divider view is added below the row
 * only when item_divider_visible is true. After construction, the chainable setters update the
 * title, right text and colour, and the divider's size and colour.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

/**
 * 左右样式的列表单项控件
 */

public class TextIconListItem extends LinearLayout {

    private ImageView ivLeft, ivArrow;
    private TextView tvTitle, tvRight;
    private View dividerView, clItemParent;
    /**
     * Stored as fields but only used as fallbacks inside initTa.
     */
    private int DEF_DIVIDER_HEIGHT;
    private int DEF_ITEM_HEIGHT;
    private int itemHeight;

    public TextIconListItem(Context context) {
        this(context, null);
    }

    public TextIconListItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextIconListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextIconListItem);
        initTa(ta);
        ta.recycle();
    }

    private void initTa(TypedArray ta) {
        final DisplayMetrics dm = ta.getResources().getDisplayMetrics();
        // Half a dp truncated to int: at density 2 this is 1px, but at density 1 it is 0, so the
        // default divider has no height there.
        DEF_DIVIDER_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm);
        int defPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        DEF_ITEM_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm);
        int titleColor = ta.getColor(R.styleable.TextIconListItem_item_title_color, 0xff666666);
        int rightColor = ta.getColor(R.styleable.TextIconListItem_item_right_color, 0xff999999);
        int dividerColor = ta.getColor(R.styleable.TextIconListItem_item_divider_color, 0xffc8c7cc);
        int leftIconId = ta.getResourceId(R.styleable.TextIconListItem_item_left_icon, 0);
        // When item_arrow_icon is missing, the arrow falls back to a built-in drawable rather than
        // to no image.
        int arrowId = ta.getResourceId(R.styleable.TextIconListItem_item_arrow_icon, R.drawable.comm_sets_arrow_ic);
        float tvTitleSize = ta.getDimension(R.styleable.TextIconListItem_item_title_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // getDimension returns pixels as a float; casting truncates any fraction, as with the
        // other dimension reads below.
        itemHeight = (int) ta.getDimension(R.styleable.TextIconListItem_item_height, DEF_ITEM_HEIGHT);
        float tvRightSize = ta.getDimension(R.styleable.TextIconListItem_item_right_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        boolean dividerVisible = ta.getBoolean(R.styleable.TextIconListItem_item_divider_visible, true);
        boolean rightArrowVisible = ta.getBoolean(R.styleable.TextIconListItem_item_arrow_visible, true);
        int paddingLeft = (int) ta.getDimension(R.styleable.TextIconListItem_item_left_padding, defPaddingLeft);
        int paddingTitle = (int) ta.getDimension(R.styleable.TextIconListItem_item_title_padding_left, 0);
        int paddingRight = (int) ta.getDimension(R.styleable.TextIconListItem_item_right_padding_right, 0);
        int dividerHeight = (int) ta.getDimension(R.styleable.TextIconListItem_item_divider_height, DEF_DIVIDER_HEIGHT);
        int dividerLeftMargin = (int) ta.getDimension(R.styleable.TextIconListItem_item_divider_left_margin, 0);
        String title = ta.getString(R.styleable.TextIconListItem_item_title);
        String rightValue = ta.getString(R.styleable.TextIconListItem_item_right_text);
        tvTitle.setTextColor(titleColor);
        tvRight.setTextColor(rightColor);
        ivLeft.setImageResource(leftIconId);
        ivArrow.setImageResource(arrowId);
        ivArrow.setVisibility(rightArrowVisible ? VISIBLE : GONE);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitleSize);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvRightSize);
        tvTitle.setText(title);
        tvRight.setText(rightValue);

        // Only left padding is applied to the whole row; any top, right or bottom padding from XML
        // is replaced with 0.
        setPadding(paddingLeft, 0, 0, 0);
        tvTitle.setPadding(paddingTitle, 0, 0, 0);
        // The same value pads both sides of the right text.
        tvRight.setPadding(paddingRight, 0, paddingRight, 0);

        // Assumes the inflated clItemParent already has layout params, which it does once the
        // layout is attached to this parent.
        ViewGroup.LayoutParams layoutParams = clItemParent.getLayoutParams();
        layoutParams.height = itemHeight;
        clItemParent.setLayoutParams(layoutParams);

        createDivider(dividerColor, dividerVisible, dividerHeight, dividerLeftMargin);
    }

    /**
     * The divider is created only when visible. When it is hidden, dividerView stays null, the
     * block below is skipped, and dividerHeight and dividerColor later do nothing.
     */
    private void createDivider(int dividerColor, boolean dividerVisible, int dividerHeight, int dividerLeftMargin) {
        if (dividerVisible) {
            dividerView = new View(getContext());
            // Added after the inflated content, so in this vertical layout it sits under the row.
            addView(dividerView);
        }
        if (dividerView != null) {
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
            dividerLayoutParams.leftMargin = dividerLeftMargin;
            dividerView.setLayoutParams(dividerLayoutParams);
            dividerView.setBackgroundColor(dividerColor);
            dividerView.setVisibility(dividerVisible ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.widget_list_item_text_icon, this);
        ivLeft = findViewById(R.id.ivItemLeftIcon);
        tvTitle = findViewById(R.id.tvItemTitle);
        tvRight = findViewById(R.id.tvItemRight);
        ivArrow = findViewById(R.id.ivItemArrow);

        clItemParent = findViewById(R.id.clItemParent);
    }


    public TextIconListItem title(String title) {
        tvTitle.setText(title);
        return this;
    }

    public TextIconListItem rightColor(int color) {
        tvRight.setTextColor(color);
        return this;
    }


    public TextIconListItem rightText(String val) {
        tvRight.setText(val);
        return this;
    }

    public TextIconListItem dividerHeight(int height, int leftMargin) {
        if (dividerView != null) {
            // The cast holds because createDivider gave the divider LinearLayout.LayoutParams.
            LayoutParams dividerLayoutParams = (LayoutParams) dividerView.getLayoutParams();
            dividerLayoutParams.leftMargin = leftMargin;
            dividerLayoutParams.height = height;
            dividerView.setLayoutParams(dividerLayoutParams);
        }
        return this;
    }

    public TextIconListItem dividerColor(int color) {
        if (dividerView != null) {
            dividerView.setBackgroundColor(color);
        }
        return this;
    }

}
