package com.ym.ecpark.obd.activity.emergency;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ClearEditText;

/**
 * Binds five form views and two click targets. Both click targets route to the same onClick, which
 * tells them apart by view id.
 */
public class EmergencyApplyActivity_ViewBinding implements Unbinder {
  private EmergencyApplyActivity target;

  private View submitView;

  private View locationView;

  @UiThread
  public EmergencyApplyActivity_ViewBinding(EmergencyApplyActivity target, View source) {
    this.target = target;

    View view;
    // All views are required. If an id is missing from the layout, binding throws at once instead
    // of leaving a null field.
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.activity_apply_word_order_userName, "field 'userNameTv'", ClearEditText.class);
    target.userPhoneTv = Utils.findRequiredViewAsType(source, R.id.activity_apply_word_order_phone, "field 'userPhoneTv'", ClearEditText.class);
    target.carPlateTv = Utils.findRequiredViewAsType(source, R.id.activity_apply_word_order_plate, "field 'carPlateTv'", TextView.class);
    target.carVinTv = Utils.findRequiredViewAsType(source, R.id.activity_apply_word_order_vin, "field 'carVinTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.activity_apply_word_order_locationTv, "field 'locationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_apply_word_order_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_apply_word_order_location, "method 'onClick'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EmergencyApplyActivity target = this.target;
    // unbind may run only once. A second call throws because target is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTv = null;
    target.userPhoneTv = null;
    target.carPlateTv = null;
    target.carVinTv = null;
    target.locationTv = null;

    // Both listeners are detached so the views no longer hold the activity. Their fields are then
    // cleared.
    submitView.setOnClickListener(null);
    submitView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
