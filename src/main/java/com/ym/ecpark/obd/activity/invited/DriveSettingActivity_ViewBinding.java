/*
 * Connects DriveSettingActivity's view fields to the inflated layout and routes its clicks. The
 * constructor looks up each view by ID, checks its type, assigns it to the activity field, and for
 * the four clickable views installs a debouncing listener that forwards to target.onClick, keeping
 * a reference to each such view. unbind nulls those fields, detaches the listeners and may run
 * only once, since it uses the cleared target as its guard.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class DriveSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail.
   */
  private DriveSettingActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View exitFleetView;

  private View fleetNameView;

  private View endAddressView;

  private View freeTimeView;

  @UiThread
  public DriveSettingActivity_ViewBinding(final DriveSettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the view is missing or not the expected type.
    target.fleetRcv = Utils.findRequiredViewAsType(source, R.id.activity_drive_setting_rcv_members, "field 'fleetRcv'", RecyclerView.class);
    target.fleetNameTv = Utils.findRequiredViewAsType(source, R.id.activity_drive_setting_tv_fleet_name, "field 'fleetNameTv'", TextView.class);
    target.fleetCommandTv = Utils.findRequiredViewAsType(source, R.id.activity_drive_setting_tv_fleet_command, "field 'fleetCommandTv'", TextView.class);
    target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.activity_drive_setting_tv_end_address, "field 'endAddressTv'", TextView.class);
    target.freeTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_drive_setting_tv_free_time, "field 'freeTimeTv'", TextView.class);
    // Looked up and cast in separate steps because this view is both a field and a click source,
    // and the description covers both uses.
    view = Utils.findRequiredView(source, R.id.activity_drive_setting_btn_exit_fleet, "field 'exitFleet' and method 'onClick'");
    target.exitFleet = Utils.castView(view, R.id.activity_drive_setting_btn_exit_fleet, "field 'exitFleet'", Button.class);
    exitFleetView = view;
    // The debouncing listener ignores repeat clicks in quick succession before forwarding to the
    // activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fleetNameArrowImg = Utils.findRequiredViewAsType(source, R.id.activity_drive_setting_img_fleet_name_arrow, "field 'fleetNameArrowImg'", ImageView.class);
    target.endAddressArrowImg = Utils.findRequiredViewAsType(source, R.id.activity_drive_setting_img_end_address_arrow, "field 'endAddressArrowImg'", ImageView.class);
    target.freeTimeArrowImg = Utils.findRequiredViewAsType(source, R.id.activity_drive_setting_img_free_time_arrow, "field 'freeTimeArrowImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_drive_setting_ll_fleet_name, "field 'fleetNameLl' and method 'onClick'");
    target.fleetNameLl = Utils.castView(view, R.id.activity_drive_setting_ll_fleet_name, "field 'fleetNameLl'", LinearLayout.class);
    fleetNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_drive_setting_rl_end_address, "field 'endAddressL' and method 'onClick'");
    target.endAddressL = Utils.castView(view, R.id.activity_drive_setting_rl_end_address, "field 'endAddressL'", LinearLayout.class);
    endAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_drive_setting_rl_free_time, "field 'freeTimeLl' and method 'onClick'");
    target.freeTimeLl = Utils.castView(view, R.id.activity_drive_setting_rl_free_time, "field 'freeTimeLl'", LinearLayout.class);
    freeTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DriveSettingActivity target = this.target;
    // Clearing the target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's references to the views.
    target.fleetRcv = null;
    target.fleetNameTv = null;
    target.fleetCommandTv = null;
    target.endAddressTv = null;
    target.freeTimeTv = null;
    target.exitFleet = null;
    target.fleetNameArrowImg = null;
    target.endAddressArrowImg = null;
    target.freeTimeArrowImg = null;
    target.fleetNameLl = null;
    target.endAddressL = null;
    target.freeTimeLl = null;

    // Listeners are removed before the stored views are dropped, so no click reaches the activity
    // after unbinding.
    exitFleetView.setOnClickListener(null);
    exitFleetView = null;
    fleetNameView.setOnClickListener(null);
    fleetNameView = null;
    endAddressView.setOnClickListener(null);
    endAddressView = null;
    freeTimeView.setOnClickListener(null);
    freeTimeView = null;
  }
}
