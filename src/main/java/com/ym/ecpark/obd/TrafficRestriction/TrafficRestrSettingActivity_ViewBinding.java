/*
 * Connects the activity's views and clicks. The constructor finds each required view in the source
 * tree and casts it into the activity's field, and for four of them it installs a debouncing
 * listener that forwards to onClick. unbind undoes this once, clearing the fields and removing the
 * listeners.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ClearEditText;

public class TrafficRestrSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared so a second unbind fails.
   */
  private TrafficRestrSettingActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View tvActTrfficRestPlateView;
  private View rtlActTrafficRestrSelectCityView;
  private View tvActTrfficRestCarPlateSettingView;
  private View tvNavigationRightBtnView;

  @UiThread
  public TrafficRestrSettingActivity_ViewBinding(final TrafficRestrSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the error that is raised when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tvActTrfficRestPlate, "field 'mTvActTrfficRestPlate' and method 'onClick'");
    target.mTvActTrfficRestPlate = Utils.castView(view, R.id.tvActTrfficRestPlate, "field 'mTvActTrfficRestPlate'", TextView.class);
    tvActTrfficRestPlateView = view;
    // The debouncing listener ignores further clicks until the next frame, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The edit field and the city label only receive a reference; no click handler is attached to
    // them.
    target.mEdtActTrfficRestPlate = Utils.findRequiredViewAsType(source, R.id.edtActTrfficRestPlate, "field 'mEdtActTrfficRestPlate'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.rtlActTrafficRestrSelectCity, "field 'mRtlActTrafficRestrSelectCity' and method 'onClick'");
    target.mRtlActTrafficRestrSelectCity = Utils.castView(view, R.id.rtlActTrafficRestrSelectCity, "field 'mRtlActTrafficRestrSelectCity'", RelativeLayout.class);
    rtlActTrafficRestrSelectCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvActTrfficRestSelectCity = Utils.findRequiredViewAsType(source, R.id.tvActTrfficRestSelectCity, "field 'mTvActTrfficRestSelectCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvActTrfficRestCarPlateSetting, "field 'mTvActTrfficRestCarPlateSetting' and method 'onClick'");
    target.mTvActTrfficRestCarPlateSetting = Utils.castView(view, R.id.tvActTrfficRestCarPlateSetting, "field 'mTvActTrfficRestCarPlateSetting'", TextView.class);
    tvActTrfficRestCarPlateSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'mConfirmBtn'", TextView.class);
    tvNavigationRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrafficRestrSettingActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvActTrfficRestPlate = null;
    target.mEdtActTrfficRestPlate = null;
    target.mRtlActTrafficRestrSelectCity = null;
    target.mTvActTrfficRestSelectCity = null;
    target.mTvActTrfficRestCarPlateSetting = null;
    target.mConfirmBtn = null;

    // Removing the listeners stops the views from holding anonymous listeners that call back into
    // the activity after it is gone.
    tvActTrfficRestPlateView.setOnClickListener(null);
    tvActTrfficRestPlateView = null;
    rtlActTrafficRestrSelectCityView.setOnClickListener(null);
    rtlActTrafficRestrSelectCityView = null;
    tvActTrfficRestCarPlateSettingView.setOnClickListener(null);
    tvActTrfficRestCarPlateSettingView = null;
    tvNavigationRightBtnView.setOnClickListener(null);
    tvNavigationRightBtnView = null;
  }
}
