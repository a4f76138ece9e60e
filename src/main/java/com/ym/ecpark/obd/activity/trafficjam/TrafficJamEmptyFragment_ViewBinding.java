/*
 * Looks up, by id, the six views the fragment uses, assigns them to its fields, and clears them
 * again on unbind. Each lookup is required and typed, so a layout missing one of these ids, or
 * holding a view of another class there, fails at bind time rather than on first use.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TrafficJamEmptyFragment_ViewBinding implements Unbinder {
  private TrafficJamEmptyFragment target;

  @UiThread
  public TrafficJamEmptyFragment_ViewBinding(TrafficJamEmptyFragment target, View source) {
    this.target = target;

    target.llFmTrafficJamAdContainer = Utils.findRequiredViewAsType(source, R.id.llFmTrafficJamAdContainer, "field 'llFmTrafficJamAdContainer'", LinearLayout.class);
    target.tvFmTrafficJamAllRoute = Utils.findRequiredViewAsType(source, R.id.tvFmTrafficJamAllRoute, "field 'tvFmTrafficJamAllRoute'", TextView.class);
    target.tvFmTrafficJamExpiredTime = Utils.findRequiredViewAsType(source, R.id.tvFmTrafficJamExpiredTime, "field 'tvFmTrafficJamExpiredTime'", TextView.class);
    target.imgBtnFmTrafficJamDetail = Utils.findRequiredViewAsType(source, R.id.imgBtnFmTrafficJamDetail, "field 'imgBtnFmTrafficJamDetail'", ImageButton.class);
    target.tvFmTrafficJamRouteAwardTip = Utils.findRequiredViewAsType(source, R.id.tvFmTrafficJamRouteAwardTip, "field 'tvFmTrafficJamRouteAwardTip'", TextView.class);
    target.tvFmTrafficJamTip = Utils.findRequiredViewAsType(source, R.id.tvFmTrafficJamTip, "field 'tvFmTrafficJamTip'", TextView.class);
  }

  @Override
  public void unbind() {
    TrafficJamEmptyFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.llFmTrafficJamAdContainer = null;
    target.tvFmTrafficJamAllRoute = null;
    target.tvFmTrafficJamExpiredTime = null;
    target.imgBtnFmTrafficJamDetail = null;
    target.tvFmTrafficJamRouteAwardTip = null;
    target.tvFmTrafficJamTip = null;
  }
}
