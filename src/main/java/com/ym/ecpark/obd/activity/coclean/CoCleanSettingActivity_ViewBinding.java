/*
 * Binds the settings screen's name labels and unbind button to the activity, and routes taps on
 * the unbind button and the device-name row to its onClick; unbind clears the fields and
 * listeners.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CoCleanSettingActivity_ViewBinding implements Unbinder {
  private CoCleanSettingActivity target;

  private View viewUnbind;

  /**
   * Kept only for unbind: the device-name row has no field in the activity, so this is the only
   * reference through which its listener is removed.
   */
  private View viewDeviceName;

  @UiThread
  public CoCleanSettingActivity_ViewBinding(final CoCleanSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_unbind, "field 'mBtnUnbind' and method 'onClick'");
    // Looked up as a View for the listener, then cast to Button for the field; another view type
    // fails here.
    target.mBtnUnbind = Utils.castView(view, R.id.btn_unbind, "field 'mBtnUnbind'", Button.class);
    viewUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_device_name, "method 'onClick'");
    viewDeviceName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CoCleanSettingActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mBtnUnbind = null;
    target.mTvDeviceName = null;

    viewUnbind.setOnClickListener(null);
    viewUnbind = null;
    viewDeviceName.setOnClickListener(null);
    viewDeviceName = null;
  }
}
