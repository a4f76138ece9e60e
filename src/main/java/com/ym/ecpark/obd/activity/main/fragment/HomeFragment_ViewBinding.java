/*
 * Connects a HomeFragment to its layout by finding each required view by id, casting it to the
 * field's type and assigning it. unbind clears the same six fields once and throws if called
 * again. No click listeners are attached here, so unbind has only fields to clear.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.refresh.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // listFragment is looked up like any other view by id and cast, so the view under
    // flFmHomeContent must be a HomeListFragment.
    target.listFragment = Utils.findRequiredViewAsType(source, R.id.flFmHomeContent, "field 'listFragment'", HomeListFragment.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_home_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mWedMemberDayEntrance = Utils.findRequiredViewAsType(source, R.id.ivHomeWedMemberDayEntrance, "field 'mWedMemberDayEntrance'", ImageView.class);
    target.mObdUpgrade = Utils.findRequiredViewAsType(source, R.id.rlFmHomeObdUpgradeTime, "field 'mObdUpgrade'", RelativeLayout.class);
    target.mObdUpgradeTimeTv = Utils.findRequiredViewAsType(source, R.id.tvFmHomeObdUpgradeTime, "field 'mObdUpgradeTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling fields on an
    // already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listFragment = null;
    target.rlRoot = null;
    target.mRefreshLayout = null;
    target.mWedMemberDayEntrance = null;
    target.mObdUpgrade = null;
    target.mObdUpgradeTimeTv = null;
  }
}
