/*
 * Shows past coupons in two fixed tabs, each backed by a HistoryCouponFragment page. init runs
 * initTab first, which styles the tabs and fills titles, then initInfo, which needs those titles
 * to build one PagerInfo per tab. initInfo then calls initViewPager, which gives the list to
 * CouponAdapter and links the TabLayout to the ViewPager. While the user switches tabs, a listener
 * restyles the text of the selected and unselected tab views.
 */
package com.ym.ecpark.obd.activity.member;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ym.ecpark.commons.utils.TabLayoutUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.member.CouponAdapter;
import com.ym.ecpark.obd.bean.PagerInfo;
import com.ym.ecpark.obd.fragment.coupon.HistoryCouponFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史优惠券
 */
public class HistoryCouponActivity extends CommonActivity {

    /**
     * Set by HistoryCouponActivity_ViewBinding from the layout and set back to null by its unbind.
     */
    @BindView(R.id.tlActMineHistoryCoupon)
    TabLayout mTabLayout;
    @BindView(R.id.vpActMineHistoryCoupon)
    ViewPager mViewPager;
    private CouponAdapter mCouponAdapter;
    /**
     * One PagerInfo per page, in tab order; CouponAdapter receives this same list instance.
     */
    private List mInfoList = new ArrayList();

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_history_coupon;
    }

    @Override
    protected void init() {
        // Order matters: initTab assigns titles, and initInfo reads titles.length, so running
        // initInfo first would hit a null array.
        initTab();
        initInfo();
    }

    /**
     * 初始化TAB
     */
    private void initTab() {
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // MODE_FIXED with GRAVITY_FILL makes the two tabs share the bar width equally instead of
        // scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on the TabLayout's first child being a LinearLayout of tab views, each
                // holding its TextView at child index 1; any other structure makes these casts
                // throw.
                LinearLayout tabLayout = (LinearLayout) mTabLayout.getChildAt(0);
                LinearLayout tabView = (LinearLayout) tabLayout.getChildAt(tab.getPosition());
                TextView mTvChild = (TextView) tabView.getChildAt(1);
                mTvChild.setTextAppearance(HistoryCouponActivity.this, R.style.TabLayoutTextStyle);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabLayout = (LinearLayout) mTabLayout.getChildAt(0);
                LinearLayout tabView = (LinearLayout) tabLayout.getChildAt(tab.getPosition());
                TextView mTvChild = (TextView) tabView.getChildAt(1);
                mTvChild.setTextSize(16.0f);
                mTvChild.setTextAppearance(HistoryCouponActivity.this, R.style.TabLayoutTextSize);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The array order sets both the tab order and the status code each page gets in initInfo.
        String[] titles = new String[]{"已使用", "已过期"};
        this.titles = titles;
    }

    /**
     * Stays null until initTab runs.
     */
    private String[] titles;

    /**
     * 初始化Pager数据
     */
    private void initInfo() {
        for (int i = 0; i < titles.length; i++) {
            PagerInfo info = new PagerInfo();
            info.setTitle(titles[i]);
            info.setCls(HistoryCouponFragment.class);
            Bundle bundle = new Bundle();
            // Index 0 gets "1" and every later index gets "2", so "已使用" pages receive status "1"
            // and "已过期" pages receive status "2".
            bundle.putString("status", i == 0 ? "1" : "2");
            info.setBundle(bundle);
            mInfoList.add(info);
        }
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mCouponAdapter = new CouponAdapter(this.getSupportFragmentManager(), this, mInfoList);
        mViewPager.setAdapter(mCouponAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so tab views exist only
        // after this call.
        mTabLayout.setupWithViewPager(mViewPager);
        // Runs after setupWithViewPager so the indicator change applies to the tabs that now
        // exist.
        TabLayoutUtils.setTabLayoutIndicator(mTabLayout);

    }
}
