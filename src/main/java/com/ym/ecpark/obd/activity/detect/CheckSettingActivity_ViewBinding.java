/*
 * Connects CheckSettingActivity to its inflated layout by filling its five view fields and
 * forwarding taps on the rl_warn_temperature row to onClick. unbind clears those fields and that
 * listener. Each lookup requires its id to be present in the layout, so a missing view fails at
 * bind time rather than showing up later as a null field.
 */
package com.ym.ecpark.obd.activity.detect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CheckSettingActivity_ViewBinding implements Unbinder {
  private CheckSettingActivity target;

  /**
   * Holds the same view as mRlWarnTemperature, kept separately so unbind can still detach its
   * listener after clearing the activity's field.
   */
  private View warnTemperatureView;

  @UiThread
  public CheckSettingActivity_ViewBinding(final CheckSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mCbWarnTemperatureMonitor = Utils.findRequiredViewAsType(source, R.id.cb_warn_temperature_monitor, "field 'mCbWarnTemperatureMonitor'", CheckBox.class);
    // A single lookup serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.rl_warn_temperature, "field 'mRlWarnTemperature' and method 'onClick'");
    target.mRlWarnTemperature = view;
    warnTemperatureView = view;
    // Only this row gets a click listener here; the checkbox handles its touches through the
    // listener set in init.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mllContentWrapper = Utils.findRequiredView(source, R.id.ll_content_wrapper, "field 'mllContentWrapper'");
    target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    target.mTvWarnTemperature = Utils.findRequiredViewAsType(source, R.id.tv_warn_temperature, "field 'mTvWarnTemperature'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckSettingActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbWarnTemperatureMonitor = null;
    target.mRlWarnTemperature = null;
    target.mllContentWrapper = null;
    target.mTvRemind = null;
    target.mTvWarnTemperature = null;

    warnTemperatureView.setOnClickListener(null);
    warnTemperatureView = null;
  }
}
