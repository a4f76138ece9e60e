/*
 * A screen of flow-coupon tabs. A tab layout is tied to a view pager whose fragments come from
 * FlowCouponFragmentAdapter. The pager is set up once in init, and statistics report a fixed page
 * id and model.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.view.View;

import butterknife.BindView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.CouponTabLayout;
import com.ym.ecpark.obd.widget.NoScrollViewPager;

/**
 * 说明:  流量券的界面
 */

public class FlowCouponActivity extends CommonActivity {

    private FlowCouponFragmentAdapter mFlowCouponFragmentAdapter;
    @BindView(R.id.tabActFlowCoupon)
    public CouponTabLayout mCouponTabLayout;
    @BindView(R.id.vpActFlowCoupon)
    public NoScrollViewPager mVpActFlowCoupon;

    @Override
    protected int getLayout() {
        return R.layout.activity_flow_coupon;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Hides the navigation bar's divider line.
        findViewById(R.id.viewNavigationLine).setVisibility(View.GONE);
        mFlowCouponFragmentAdapter = new FlowCouponFragmentAdapter(getSupportFragmentManager(), FlowCouponActivity.this);
        mVpActFlowCoupon.setAdapter(mFlowCouponFragmentAdapter);
        // Links the tabs to the pager after the adapter is set, so the tabs can take their entries
        // from it.
        mCouponTabLayout.setupWithViewPager(mVpActFlowCoupon);
        // Calls setScroll(false) on the pager, leaving the tabs to change pages.
        mVpActFlowCoupon.setScroll(false);
        mCouponTabLayout.setTabIndicatorFullWidth(false);

        // Keeps up to 4 pages on each side of the current one alive, so switching tabs does not
        // rebuild those fragments.
        mVpActFlowCoupon.setOffscreenPageLimit(4);


        // The index is zero-based, so the screen opens on the second tab.
        mVpActFlowCoupon.setCurrentItem(1);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Reports this screen under a fixed target id and a czh model string.
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setTargetId("200170003");
        pageInfo.setCurModel("czh://flow_card_list");
        return pageInfo;
    }
}
