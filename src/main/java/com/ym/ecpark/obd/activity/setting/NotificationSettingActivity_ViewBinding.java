/*
 * Binds the notification settings screen to its activity. It stores the brand label text view in
 * the activity and routes clicks on the brand and check rows to the activity's onClick through
 * debouncing listeners. unbind may run once; it clears the label field and detaches both
 * listeners.
 */
package com.ym.ecpark.obd.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
  private NotificationSettingActivity target;

  private View viewBrand;

  private View viewCheck;

  @UiThread
  public NotificationSettingActivity_ViewBinding(final NotificationSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvActNotificationSettingBrand = Utils.findRequiredViewAsType(source, R.id.tvActNotificationSettingBrand, "field 'mTvActNotificationSettingBrand'", TextView.class);
    // The rows are bound for clicks only; the activity keeps no field for them and tells them
    // apart by ID.
    view = Utils.findRequiredView(source, R.id.rlActNotificationSettingBrand, "method 'onClick'");
    viewBrand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlActNotificationSettingCheck, "method 'onClick'");
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationSettingActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvActNotificationSettingBrand = null;

    // Detaching matters because each anonymous listener captures the activity.
    viewBrand.setOnClickListener(null);
    viewBrand = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
  }
}
