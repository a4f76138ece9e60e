/*
 * A horizontally scrolling strip of text tabs, built as radio buttons inside one MultiRadioGroup
 * that this view creates itself. Styling comes from XML attributes read once in the constructor.
 * setup rebuilds the buttons from a list of Tab objects, gives each a generated view id, and
 * records Tab.id to that id in ID_MAP, so callers can translate ids with generateTabId and select
 * tabs with check. setOnCheckChangedListener sends every check change first through
 * onTabCheckChanged, which restyles the tabs and scrolls the checked one into place, and then to
 * the caller's listener. setup must run before check or generateTabId, since both read the state
 * it fills.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于切换模式的TAB
 */
public class TabRadioLayout extends HorizontalScrollView {

    public TabRadioLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabRadioLayout);
        tabTextCheckedBold = typedArray.getBoolean(R.styleable.TabRadioLayout_tab_text_checked_bold, false);
        int defaultTabTextColor = 0xff333333;
        tabTextColor = typedArray.getColor(R.styleable.TabRadioLayout_tab_text_color, defaultTabTextColor);
        tabTextCheckedColor = typedArray.getColor(R.styleable.TabRadioLayout_tab_text_checked_color, 0xff0000ff);
        // Text sizes are pixel values, applied later with COMPLEX_UNIT_PX; the 16sp default is
        // converted to pixels here.
        tabTextSize = typedArray.getDimensionPixelSize(R.styleable.TabRadioLayout_tab_text_size, sp2px(16));
        // If the checked size equals the normal size and bold is off, onTabCheckChanged returns
        // at once and restyles nothing.
        tabTextCheckedSize = typedArray.getDimensionPixelSize(R.styleable.TabRadioLayout_tab_text_checked_size, sp2px(16));

        tabBetweenDimens = typedArray.getDimensionPixelOffset(R.styleable.TabRadioLayout_tab_between_dimens, dp2px(10));
        tabPaddingVer = typedArray.getDimensionPixelOffset(R.styleable.TabRadioLayout_tab_padding_ver, 0);
        tabPaddingHor = typedArray.getDimensionPixelOffset(R.styleable.TabRadioLayout_tab_padding_hor, dp2px(10));
        // A value of 0 means no bottom indicator; newTab only adds the compound drawable when this
        // is non-zero.
        tabIndicator = typedArray.getResourceId(R.styleable.TabRadioLayout_tab_bottom_indicator, 0);
        // newTab passes this straight to setBackgroundResource; with the default 0, the tabs get
        // no background drawable.
        tabBgRes = typedArray.getResourceId(R.styleable.TabRadioLayout_tab_background_res, 0);
        tabIndicatorPadding = typedArray.getDimensionPixelOffset(R.styleable.TabRadioLayout_tab_indicator_padding, 0);
        typedArray.recycle();
        init(context);
    }

    public TabRadioLayout(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // The left padding is moved out of this view and reused as the first tab's left margin.
        // Scrolling to a tab's x minus this value then leaves the checked tab the same distance
        // from the left edge as the first tab has at rest.
        marginLeft = getPaddingLeft();
        setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        radioGroup = new MultiRadioGroup(context);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        addView(radioGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A null or empty list leaves the existing tabs and id map untouched. Otherwise all buttons
     * and ID_MAP entries are dropped before rebuilding, but idExt is not reset, so ids keep rising
     * across calls.
     */
    public void setup(List<Tab> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        radioGroup.removeAllViews();
        ID_MAP.clear();
        RadioButton radioButton;
        for (int i = 0; i < list.size(); i++) {
            radioButton = newTab(list.get(i), i);
            MultiRadioGroup.LayoutParams params = new MultiRadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = tabBetweenDimens;
            // Only the first tab gets the left margin, and it starts checked. Its bold typeface is
            // set here directly rather than through onTabCheckChanged, which runs only from the
            // group's listener.
            if (i == 0) {
                params.leftMargin = marginLeft;
                radioButton.setChecked(true);
                if (tabTextCheckedBold) {
                    radioButton.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
            radioGroup.addView(radioButton, params);
        }
    }

    public void setOnCheckChangedListener(MultiRadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        // The internal restyle always runs before the caller's listener, so the caller sees tabs
        // already resized and scrolled. Passing null still installs the restyling.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onTabCheckChanged(checkedId);
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(group, checkedId);
            }
        });
    }

    /**
     * ID 不是从1..N. 所以需要做一层转换
     *
     * @param id
     */
    public boolean check(int id) {
        // The id must be a generated view id (for example from generateTabId), not a Tab.id
        // string. An unknown id returns false and changes nothing.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(id);
        if (radioButton != null) {
            radioButton.setChecked(true);
            // This scroll happens even without a listener installed, so programmatic selection
            // always brings the tab into view.
            scrollTo((int) radioButton.getX() - marginLeft, 0);
            return true;
        } else {
            return false;
        }
    }

    public int getCheckedId() {
        return radioGroup.getCheckedRadioButtonId();
    }

    public int generateTabId(String id) {
        // Returns -1 when the Tab.id was never passed through newTab since the last setup. The
        // unchecked cast relies on newTab storing only Integer values.
        return ID_MAP.get(id) == null ? -1 : (int) ID_MAP.get(id);
    }

    private void onTabCheckChanged(int checkedId) {
        // With equal sizes and bold off, typeface and scroll position are left alone too.
        if (tabTextCheckedSize == tabTextSize && !tabTextCheckedBold) {
            return;
        }
        // Every RadioButton child is reset, not just the old and new checked ones, so a tab left
        // in the checked style by an earlier change goes back to normal size and typeface.
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                boolean isCheckedChild = child.getId() == checkedId;
                ((RadioButton) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, isCheckedChild ? tabTextCheckedSize : tabTextSize);
                ((RadioButton) child).setTypeface(tabTextCheckedBold && isCheckedChild ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                if (isCheckedChild) {
                    // Uses the child's laid-out x, so a call made before layout has run scrolls to
                    // a position based on x = 0.
                    scrollTo((int) child.getX() - marginLeft, 0);
                }
            }
        }
    }

    /**
     * Registers the tab in ID_MAP as a side effect; calling it directly, outside setup, still
     * moves idExt and adds a map entry.
     */
    public RadioButton newTab(Tab tab, int index) {
        // idExt grows by index on every call, giving each tab a distinct id
        int id = idExt += index;
        ID_MAP.put(tab.id, id);

        // Order matters: the checked state is matched first, and the empty state set catches every
        // other state, so unchecked tabs use tabTextColor.
        int[][] states = {{android.R.attr.state_checked}, new int[]{},};
        int[] colors = new int[]{tabTextCheckedColor, tabTextColor,};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setText(tab.text);
        radioButton.setTag(index); //加个tag,如果需要根据position相关操作
        // idExt already holds the same value as id after the compound assignment above.
        radioButton.setId(idExt);
        // Removing the button drawable hides the radio circle, so only the text, background and
        // indicator show.
        radioButton.setButtonDrawable(null);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        radioButton.setTextColor(colorStateList);
        radioButton.setBackgroundResource(tabBgRes);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(tabPaddingHor, tabPaddingVer, tabPaddingHor, tabPaddingVer);
        // With an indicator, the drawable sits below the text and the gravity switches to
        // bottom-centred, so the indicator lines up at the tab's bottom edge.
        if (tabIndicator != 0) {
            radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, tabIndicator);
            radioButton.setCompoundDrawablePadding(tabIndicatorPadding);
            radioButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        return radioButton;
    }

    /**
     * Maps Tab.id strings to the generated integer view ids. It is cleared at each setup, and a
     * duplicate Tab.id keeps only the last tab's id.
     */
    private Map ID_MAP = new HashMap();
    private MultiRadioGroup radioGroup;
    /**
     * Starting value for generated ids. Because it grows by each index, the first setup of three
     * tabs yields 10000, 10001 and 10003.
     */
    private int idExt = 10_000;
    private int marginLeft;
    private int tabTextColor;
    private int tabTextCheckedColor;
    private boolean tabTextCheckedBold;
    private int tabTextSize;
    private int tabTextCheckedSize;
    private int tabBetweenDimens;
    private int tabPaddingVer;
    private int tabPaddingHor;
    private int tabIndicator;
    private int tabBgRes;
    private int tabIndicatorPadding;

    private int sp2px(int sp) {
        // The cast truncates, for example 16sp at a scale of 2.75 gives 44, but 10.5 would give
        // 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public static class Tab {

        public Tab(String name, String id) {
            this.text = name;
            this.id = id;
        }

        public String text;
        public String id;
    }
}
