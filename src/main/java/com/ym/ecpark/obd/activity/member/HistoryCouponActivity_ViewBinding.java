/*
 * Connects the activity's TabLayout and ViewPager fields to the views with the matching ids in
 * source, and unbind sets them back to null. Utils.findRequiredViewAsType throws if a view is
 * missing or has the wrong type, so binding fails straight away on a layout mismatch.
 */
package com.ym.ecpark.obd.activity.member;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ym.ecpark.obd.R;

public class HistoryCouponActivity_ViewBinding implements Unbinder {
  private HistoryCouponActivity target;

  @UiThread
  public HistoryCouponActivity_ViewBinding(HistoryCouponActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tlActMineHistoryCoupon, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpActMineHistoryCoupon, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HistoryCouponActivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
