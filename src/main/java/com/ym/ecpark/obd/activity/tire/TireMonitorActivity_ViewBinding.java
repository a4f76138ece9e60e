/*
 * Binds the tire-monitor screen's settings button to TireMonitorActivity.onClick through a
 * debouncing listener, and detaches it again in unbind, which may run only once.
 */
package com.ym.ecpark.obd.activity.tire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TireMonitorActivity_ViewBinding implements Unbinder {
  private TireMonitorActivity target;

  private View settingButton;

  @UiThread
  public TireMonitorActivity_ViewBinding(final TireMonitorActivity target, View source) {
    this.target = target;

    View view;
    // Binding throws at once if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.activity_tire_monitor_setting, "method 'onClick'");
    settingButton = view;
    // The listener holds the constructor's target, so the activity stays reachable from the button
    // until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is null after the first unbind, so a repeated call throws instead of touching the
    // cleared button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    settingButton.setOnClickListener(null);
    settingButton = null;
  }
}
