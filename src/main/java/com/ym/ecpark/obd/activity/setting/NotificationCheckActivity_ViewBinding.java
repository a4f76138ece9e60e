/*
 * Wires the notification-check screen's views to its activity. The constructor looks up five text
 * views by ID and stores them in the activity's fields. It also attaches click listeners to five
 * views, and every listener forwards to the activity's single onClick. Three of the clicked views
 * are also stored fields, while the two settings entries are only clickable. unbind reverses all
 * of this once: it nulls the activity's fields and detaches every listener so the views no longer
 * hold the activity.
 */
package com.ym.ecpark.obd.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class NotificationCheckActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value here marks the binding as already
   * released.
   */
  private NotificationCheckActivity target;

  /**
   * Clicked views are kept here so unbind can still remove their listeners after the activity's
   * own fields are cleared.
   */
  private View viewCheckLocalPush;

  private View viewCheckNetPush;

  private View viewCheckResultAction;

  private View viewOpenNotificationSetting;

  private View viewOpenVolumeSetting;

  /**
   * Must run on the UI thread with the inflated layout as source. Every lookup is required, so a
   * missing ID or a wrong view type throws at once, with the quoted field or method name in the
   * message.
   */
  @UiThread
  public NotificationCheckActivity_ViewBinding(final NotificationCheckActivity target, View source) {
    this.target = target;

    View view;
    target.mTvActNotificationContactCustomer = Utils.findRequiredViewAsType(source, R.id.tvActNotificationContactCustomer, "field 'mTvActNotificationContactCustomer'", TextView.class);
    // One lookup serves both the field and the click binding; castView then checks that it is a
    // TextView before storing it.
    view = Utils.findRequiredView(source, R.id.tvActNotificationCheckLocalPush, "field 'mTvActNotificationCheckLocalPush' and method 'onClick'");
    target.mTvActNotificationCheckLocalPush = Utils.castView(view, R.id.tvActNotificationCheckLocalPush, "field 'mTvActNotificationCheckLocalPush'", TextView.class);
    viewCheckLocalPush = view;
    // The debouncing listener drops a click that arrives right after an earlier one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActNotificationCheckNetPush, "field 'mTvActNotificationCheckNetPush' and method 'onClick'");
    target.mTvActNotificationCheckNetPush = Utils.castView(view, R.id.tvActNotificationCheckNetPush, "field 'mTvActNotificationCheckNetPush'", TextView.class);
    viewCheckNetPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActNotificationCheckResultAction, "field 'mTvActNotificationCheckResultAction' and method 'onClick'");
    target.mTvActNotificationCheckResultAction = Utils.castView(view, R.id.tvActNotificationCheckResultAction, "field 'mTvActNotificationCheckResultAction'", TextView.class);
    viewCheckResultAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvActNotificationCheckResult = Utils.findRequiredViewAsType(source, R.id.tvActNotificationCheckResult, "field 'mTvActNotificationCheckResult'", TextView.class);
    // These two views are bound for clicks only, so the activity has no field for them and onClick
    // tells them apart by view ID.
    view = Utils.findRequiredView(source, R.id.tvActOpenNotificationSetting, "method 'onClick'");
    viewOpenNotificationSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActOpenVolumeSetting, "method 'onClick'");
    viewOpenVolumeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationCheckActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvActNotificationContactCustomer = null;
    target.mTvActNotificationCheckLocalPush = null;
    target.mTvActNotificationCheckNetPush = null;
    target.mTvActNotificationCheckResultAction = null;
    target.mTvActNotificationCheckResult = null;

    // Listeners are removed as well as references dropped, since each anonymous listener captures
    // the activity and would otherwise keep it reachable from the view tree.
    viewCheckLocalPush.setOnClickListener(null);
    viewCheckLocalPush = null;
    viewCheckNetPush.setOnClickListener(null);
    viewCheckNetPush = null;
    viewCheckResultAction.setOnClickListener(null);
    viewCheckResultAction = null;
    viewOpenNotificationSetting.setOnClickListener(null);
    viewOpenNotificationSetting = null;
    viewOpenVolumeSetting.setOnClickListener(null);
    viewOpenVolumeSetting = null;
  }
}
