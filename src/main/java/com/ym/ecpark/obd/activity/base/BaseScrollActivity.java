/*
 * Puts the subclass's content inside a NestedScrollView and fades the navigation bar in as the
 * page scrolls. initChildView is called by CommonActivity.onCreate after the action bar exists,
 * since hasActionBar is true here. It sets the transparent starting state, installs the scroll
 * listener and inflates the content into the scroll container, while init only forwards to
 * subInit. Bar opacity and control colors are derived from scrollY relative to the bar's height.
 */
package com.ym.ecpark.obd.activity.base;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.obd.R;

public abstract class BaseScrollActivity extends CommonActivity{

    private View flBaseScrollParent, navContainer, contentLayout, navLine;
    private NestedScrollView nsvBaseScrollView;
    private LinearLayout llBaseScrollContainer;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void initChildView() {
        flBaseScrollParent = findViewById(R.id.flBaseScrollParent);
        nsvBaseScrollView = findViewById(R.id.nsvBaseScrollView);
        navContainer = getNavContainer();
        navLine = getNavBarLine();
        // The starting state matches scrollY 0: white controls, a fully transparent white bar
        // background and a hidden divider.
        setTitleBar(Color.WHITE);
        int colorVal =Color.argb(0, 255, 255, 255);
        navContainer.setBackgroundColor(colorVal);
        ViewUtil.setViewVisible(navLine, View.GONE);
        nsvBaseScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // f is scroll distance over bar height, capped at 1; with a 150 px bar, scrollY 75
                // gives f 0.5 and alpha 127, and scrollY 300 gives alpha 255. The divider shows
                // only at full opacity.
                int abH = navContainer.getHeight();
                float f = scrollY*1.0f / abH;
                if (f > 1.0f) {
                    f = 1.0f;
                }
                int alpha = (int) (f * 255);
                int colorVal =Color.argb(alpha, 255, 255, 255);
                navContainer.setBackgroundColor(colorVal);
                if (f == 1) {
                    ViewUtil.setViewVisible(navLine, View.VISIBLE);
                } else {
                    ViewUtil.setViewVisible(navLine, View.GONE);
                }
                // Scrolling up fades the controls in as dark grey with the same alpha; scrolling
                // back down tints them white with alpha (1 - f) * 255, e.g. 127 at f 0.5. Once
                // scrollY reaches the bar height, both directions use the dark text color.
                if (scrollY >= oldScrollY) {//向上
                    setTitleBar(scrollY >= abH ?
                            ContextCompat.getColor(mContext, R.color.main_home_text_dark) : Color.argb(alpha, 51, 51, 51));
                } else {//向下
                    setTitleBar(scrollY >= abH ?
                            ContextCompat.getColor(mContext, R.color.main_home_text_dark) : Color.argb((int) ((1.0f - f) * 255), 255, 255, 255));
                }
            }
        });
        llBaseScrollContainer = (LinearLayout)findViewById(R.id.llBaseScrollContainer);
        //添加内容布局
        if (getContentRes() != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Kept for getContentLayout; it stays null when getContentRes is 0.
            contentLayout = LayoutInflater.from(this).inflate(getContentRes(), null);
            if (contentLayout != null) {
                llBaseScrollContainer.addView(contentLayout, params);
            }
        }
    }

    private void setTitleBar(int colorVal) {
        // Depends on the NavigationBarBuilder existing, which hasActionBar returning true ensures.
        getNavBarLeftBtnTv().setTextColor(colorVal);
        getNavBarLeftFirstIv().setColorFilter(colorVal);
        getNavBarLeftSecondIv().setColorFilter(colorVal);
        getNavBarTitleTv().setTextColor(colorVal);
        getNavBarRightBtnTv().setTextColor(colorVal);
        getNavBarRightFirstIv().setColorFilter(colorVal);
        getNavBartRightSecondIv().setColorFilter(colorVal);
    }

    @Override
    protected void init() {
        subInit();
    }

    /**
     * 子类的初始化
     */
    protected abstract void subInit();

    @Override
    protected int getLayout() {
        return R.layout.activity_base_scroll;
    }

    /**
     * 布局
     */
    protected abstract int getContentRes();

    protected View getContentLayout (){
        return contentLayout;
    }
}
