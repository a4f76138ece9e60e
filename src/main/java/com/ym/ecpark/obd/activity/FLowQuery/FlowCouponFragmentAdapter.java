/*
 * Feeds a four-tab pager in which every page is a FlowCouponFragment with its own type code.
 * Positions map as follows: 1 to type 0 (unused), 2 to 1 (used), 3 to 2 (expired), and 0 or any
 * other position to 3 (all), and getPageTitle uses the same order. Each fragment is built on its
 * first request and cached in a field, so later getItem calls return the same instance. Its type
 * reaches it through the "type" argument that FlowCouponFragment.getBundle reads.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ym.ecpark.obd.R;

public class FlowCouponFragmentAdapter extends FragmentPagerAdapter {

    //流量优惠券  fragment适配器
    private Context mContext;
    private FlowCouponFragment mAllUseCoupon;//已使用--type=1
    private FlowCouponFragment mExpiredCoupon;//已过期--type=2
    private FlowCouponFragment mAllCoupon;//全部--type=3（0-未使用，1-已使用，2-已过期，3-全部）
    private FlowCouponFragment mNotUsrCoupon;//未使用--type=0
    public FlowCouponFragmentAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle is built on every call, but it is only used when the cached fragment for
        // that position is still null.
        Bundle bundle = new Bundle();
        switch (position) {
            case 1:
                bundle.putInt("type", 0);//未使用
                if (null == mNotUsrCoupon) {
                    // The bundle becomes the fragment's arguments. Its "type" key is the one
                    // FlowCouponFragment.getBundle reads.
                    mNotUsrCoupon = (FlowCouponFragment) Fragment.instantiate(mContext, FlowCouponFragment.class.getName(), bundle);
                }
                return mNotUsrCoupon;

            case 2:
                bundle.putInt("type", 1);//已使用
                if (null == mAllUseCoupon) {
                    mAllUseCoupon = (FlowCouponFragment) Fragment.instantiate(mContext, FlowCouponFragment.class.getName(), bundle);
                }
                return mAllUseCoupon;
            case 3:
                bundle.putInt("type", 2);//已过期
                if (null == mExpiredCoupon) {
                    mExpiredCoupon = (FlowCouponFragment) Fragment.instantiate(mContext, FlowCouponFragment.class.getName(), bundle);
                }
                return mExpiredCoupon;
            // Position 0, and any position outside 1 to 3, gets the "all" list.
            default:
                bundle.putInt("type", 3);//全部
                if (null == mAllCoupon) {
                    mAllCoupon = (FlowCouponFragment) Fragment.instantiate(mContext, FlowCouponFragment.class.getName(), bundle);
                }
                return mAllCoupon;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position order as getItem, so each tab label matches its list.
        switch (position) {
            case 1:
                return mContext.getResources().getString(R.string.flow_info_coupon_title_not_use);//未使用

            case 2:
                return mContext.getResources().getString(R.string.flow_info_coupon_title_all_use);//已使用
            case 3:
                return mContext.getResources().getString(R.string.flow_info_coupon_title_expired);//已过期
        }
        return mContext.getResources().getString(R.string.flow_info_coupon_title_all);//全部
    }

    @Override
    public int getCount() {
        // Four pages (positions 0 to 3), matching the cases in getItem and getPageTitle.
        return 4;
    }
}
