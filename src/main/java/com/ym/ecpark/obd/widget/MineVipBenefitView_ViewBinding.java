/*
 * Butter Knife binding for MineVipBenefitView: the constructor finds five views under source by id
 * and stores them in the target's fields, and unbind clears them. Each lookup throws with the
 * quoted field description if the id is missing or the view has another type, so the layout must
 * contain all five.
 */
package com.ym.ecpark.obd.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MineVipBenefitView_ViewBinding implements Unbinder {
  private MineVipBenefitView target;

  @UiThread
  public MineVipBenefitView_ViewBinding(MineVipBenefitView target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpFmVipBenefit, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tlFmVipBenefit, "field 'mTabLayout'", HomeListTabLayout.class);
    target.mBenefitContainer = Utils.findRequiredViewAsType(source, R.id.llFmVipBenefitContainer, "field 'mBenefitContainer'", LinearLayout.class);
    target.mBenefitMaxContainer = Utils.findRequiredViewAsType(source, R.id.llFmVipBenefitMaxContainer, "field 'mBenefitMaxContainer'", LinearLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.rlFmVipBenefitList, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineVipBenefitView target = this.target;
    // Clearing target first makes a second unbind fail here rather than silently null fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mBenefitContainer = null;
    target.mBenefitMaxContainer = null;
    target.mList = null;
  }
}
