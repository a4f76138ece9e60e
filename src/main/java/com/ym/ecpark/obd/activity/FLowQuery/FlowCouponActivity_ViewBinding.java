/*
 * A Butter Knife binder for FlowCouponActivity. The constructor finds the tab layout and the pager
 * in the source view and stores them on the activity. unbind clears both fields.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CouponTabLayout;
import com.ym.ecpark.obd.widget.NoScrollViewPager;

/**
 * 说明: 流量券
 */

public class FlowCouponActivity_ViewBinding implements Unbinder {

    private FlowCouponActivity target;

    @UiThread
    public FlowCouponActivity_ViewBinding(FlowCouponActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is missing or the view has another
        // type, rather than leaving the field null.
        target.mCouponTabLayout = Utils.findRequiredViewAsType(source, R.id.tabActFlowCoupon, "field 'mCouponTabLayout'", CouponTabLayout.class);
        target.mVpActFlowCoupon = Utils.findRequiredViewAsType(source, R.id.vpActFlowCoupon, "field 'mVpActFlowCoupon'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        FlowCouponActivity target = this.target;
        // Clears target first, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCouponTabLayout = null;
        target.mVpActFlowCoupon = null;
    }
}
