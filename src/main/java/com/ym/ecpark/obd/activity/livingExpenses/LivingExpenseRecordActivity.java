/*
 * Hosts the living-expense payment records as tabs backed by a fragment pager, reusing the
 * flow-coupon layout and its ids. init attaches the adapter to the pager before linking the tab
 * layout, so the tabs can be built from the adapter's pages.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;

import butterknife.BindView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.CouponTabLayout;
import com.ym.ecpark.obd.widget.NoScrollViewPager;

/**
 * @Description: 生活缴费记录View
 */
public class LivingExpenseRecordActivity extends CommonActivity {

    @BindView(R.id.tabActFlowCoupon) public CouponTabLayout mCouponTabLayout;
    @BindView(R.id.vpActFlowCoupon) public NoScrollViewPager mVpRecord;

    private LivingExpenseRecordFragmentAdapter mLivingExpenseRecordFragmentAdapter;

    @Override
    protected void init() {
        // Hides the navigation divider in the shared layout for this screen.
        findViewById(R.id.viewNavigationLine).setVisibility(View.GONE);
        mLivingExpenseRecordFragmentAdapter = new LivingExpenseRecordFragmentAdapter(getSupportFragmentManager(), this);
        mVpRecord.setAdapter(mLivingExpenseRecordFragmentAdapter);
        mCouponTabLayout.setupWithViewPager(mVpRecord);
        mVpRecord.setScroll(false);
        mCouponTabLayout.setTabIndicatorFullWidth(false);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate those fragments.
        mVpRecord.setOffscreenPageLimit(4);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020001003");
        statPageInfo.setCurModel("czh://life_payment_record");
        return statPageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_flow_coupon;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
