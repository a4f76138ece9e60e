/*
 * Wraps a TabLayout inflated from a layout, for use with custom tab views, and styles it from
 * EnhanceTabLayout XML attributes. readAttr runs first in init so the colors and mode are set
 * before the TabLayout is configured. A built-in selection listener restyles each tab's custom
 * view. The selected tab gets the select color, a visible indicator and 18 sp text; the others get
 * the unselect color, a hidden indicator and 16 sp text. setupWithViewPager adds a second listener
 * that switches pages and restyles the views held in the custom view list.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ym.ecpark.obd.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 为首页list系列header定制的组合TabLayout
 */
public class HomeListTabLayout extends FrameLayout {

    private TabLayout mTabLayout;
    private List mTabList;
    /**
     * Views restyled by ViewPagerOnTabSelectedListener; starts empty and is exposed as the same
     * list through getCustomViewList.
     */
    private List mCustomViewList;

    private int mSelectIndicatorColor;
    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private int mSelectTextColor;
    private int mUnSelectTextColor;
    private int mTabMode;
    private int mTabTextSize;

    public HomeListTabLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public HomeListTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeListTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void readAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        mSelectIndicatorColor = typedArray.getColor(R.styleable.EnhanceTabLayout_tabIndicatorColor,
                context.getResources().getColor(R.color.color_blue_0b58ee));

        mUnSelectTextColor = typedArray.getColor(R.styleable.EnhanceTabLayout_tabTextColor,
                context.getResources().getColor(R.color.text_color));
        mSelectTextColor = typedArray.getColor(R.styleable.EnhanceTabLayout_tabSelectTextColor,
                context.getResources().getColor(R.color.blue));

        // Dimension defaults are raw pixels: a 1 px indicator height, a 0 px width and a 13 px
        // text size when the attributes are missing.
        mIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.EnhanceTabLayout_tabIndicatorHeight, 1);
        mIndicatorWidth = typedArray.getDimensionPixelSize(R.styleable.EnhanceTabLayout_tabIndicatorWidth, 0);
        // dp转px
        mTabTextSize = typedArray.getDimensionPixelSize(R.styleable.EnhanceTabLayout_tabTextSize, 13);

        // Defaults to MODE_AUTO, which init turns into scrollable.
        mTabMode = typedArray.getInt(R.styleable.EnhanceTabLayout_tab_Mode, TabLayout.MODE_AUTO);

        typedArray.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        readAttr(context, attrs);

        mTabList = new ArrayList();
        mCustomViewList = new ArrayList();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_layout, this, true);

        mTabLayout = view.findViewById(R.id.enhance_tab_view);
        // Only MODE_FIXED is kept; any other value, including the MODE_AUTO default, becomes
        // MODE_SCROLLABLE.
        mTabLayout.setTabMode(mTabMode == TabLayout.MODE_FIXED ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Walks every tab so the previously selected one is reset without having to track
                // which it was.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View tabView = mTabLayout.getTabAt(i).getCustomView();
                    if (tabView == null) {
                        // A tab without a custom view ends the whole pass, so the tabs after it
                        // keep their old style.
                        return;
                    }
                    TextView tabTitle = tabView.findViewById(R.id.tvItemTabHomeTitle);
                    RelativeLayout tabContainer = tabView.findViewById(R.id.rlItemTabHomeContainer);
                    View tabIndicator = tabView.findViewById(R.id.viewItemTabHomeIndicator);
                    if (i == tab.getPosition()) {
                        tabTitle.setTextColor(mSelectTextColor);
                        tabIndicator.setBackgroundColor(mSelectIndicatorColor);
                        tabIndicator.setVisibility(View.VISIBLE);
                        // setTextSize(float) takes sp, so selected and unselected titles differ by
                        // 2 sp.
                        tabTitle.setTextSize(18);
                    } else {
                        tabTitle.setTextColor(mUnSelectTextColor);
                        tabTitle.setTextSize(16);
                        // INVISIBLE rather than GONE keeps the indicator's space, so the title
                        // does not shift when the selection moves.
                        tabIndicator.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Forwards to the inner TabLayout to place the tab strip at a fractional position, such as
     * between two pages.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        mTabLayout.setScrollPosition(position, positionOffset, updateSelectedText);
    }

    public List<View> getCustomViewList() {
        // Returns the field itself, so views added to this list are the ones the pager listener
        // restyles.
        return mCustomViewList;
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Adds a listener rather than replacing one, so each selection runs both the built-in
        // restyling and this page switch.
        mTabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager, this));
    }

    /**
     * Moves the pager to the chosen tab, then restyles the outer layout's custom view list,
     * looking up title and indicator by the Vip IDs.
     */
    public static class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager mViewPager;
        /**
         * Weak reference so this listener, which the TabLayout holds, does not by itself keep the
         * outer layout reachable.
         */
        private final WeakReference mTabLayoutRef;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager, HomeListTabLayout tabLayout) {
            mViewPager = viewPager;
            mTabLayoutRef = new WeakReference(tabLayout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());

            HomeListTabLayout tabLayout = (HomeListTabLayout) mTabLayoutRef.get();
            if (mTabLayoutRef != null) {
                List<View> customViewList = tabLayout.getCustomViewList();
                // An empty list leaves nothing to restyle; the page switch above has already
                // happened.
                if (customViewList == null || customViewList.size() == 0) {
                    return;
                }
                for (int i = 0; i < customViewList.size(); i++) {
                    View tabView = customViewList.get(i);
                    if (tabView == null) {
                        // A null entry stops the loop, leaving later views unstyled.
                        return;
                    }
                    TextView tabTitle = tabView.findViewById(R.id.tvItemTabVipTitle);
                    View tabIndicator = tabView.findViewById(R.id.viewItemTabVipIndicator);
                    if (i == tab.getPosition()) {
                        tabTitle.setTextColor(tabLayout.mSelectTextColor);
                        tabIndicator.setBackgroundColor(tabLayout.mSelectIndicatorColor);
                        tabIndicator.setVisibility(View.VISIBLE);
                    } else {
                        tabTitle.setTextColor(tabLayout.mUnSelectTextColor);
                        tabIndicator.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // No-Op
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // No-Op
        }
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }
}
