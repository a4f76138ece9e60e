/*
 * Connects the activity's annotated view fields and its onClick method to the inflated layout. The
 * constructor looks up each required view by id and writes it into the target's fields. It also
 * attaches debounced click listeners to the status button, the add panel, the info panel and the
 * order view, all of which forward to target.onClick. The four clickable views are also kept here
 * so unbind can remove their listeners. unbind clears both the target's fields and the listeners,
 * and may run only once.
 */
package com.ym.ecpark.obd.activity.tourist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.youth.banner.Banner;

/**
 * Holds the target between binding and unbinding. A null target marks the bindings as already
 * cleared.
 */
public class IllegalRemindActivity_ViewBinding implements Unbinder {
  private IllegalRemindActivity target;

  private View infoView;

  private View addView;

  private View statusView;

  private View orderView;

  @UiThread
  public IllegalRemindActivity_ViewBinding(final IllegalRemindActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the layout lacks the id. A
    // wrong layout therefore shows up at bind time instead of as a later null view.
    target.plateNumTv = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_plateNum, "field 'plateNumTv'", TextView.class);
    target.illegalNumTv = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_illegalNum, "field 'illegalNumTv'", TextView.class);
    target.canProcessNumTv = Utils.findRequiredViewAsType(source, R.id.activity_illegal_canProcessNum, "field 'canProcessNumTv'", TextView.class);
    target.lastUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_illegal_lastUpdateTime, "field 'lastUpdateTimeTv'", TextView.class);
    target.illegalRemindIntroduceTv = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_content, "field 'illegalRemindIntroduceTv'", TextView.class);
    target.illegalEndTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_illegalEndTime, "field 'illegalEndTimeTv'", TextView.class);
    // The status button both fills a field and gets a click listener, so it is looked up as a
    // plain View first and then cast to Button.
    view = Utils.findRequiredView(source, R.id.activity_illegal_remind_status, "field 'illegalRemindBtn' and method 'onClick'");
    target.illegalRemindBtn = Utils.castView(view, R.id.activity_illegal_remind_status, "field 'illegalRemindBtn'", Button.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_illegal_remind_add, "field 'remindAddView' and method 'onClick'");
    target.remindAddView = Utils.castView(view, R.id.activity_illegal_remind_add, "field 'remindAddView'", RelativeLayout.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_illegal_remind_info, "field 'remindInfoView' and method 'onClick'");
    target.remindInfoView = Utils.castView(view, R.id.activity_illegal_remind_info, "field 'remindInfoView'", LinearLayout.class);
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_banner, "field 'mBanner'", Banner.class);
    // The order view has no field on the activity. It is bound only for clicks and kept in
    // orderView so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.activity_illegal_tv_order, "method 'onClick'");
    orderView = view;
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
    // The target is nulled before the fields are cleared, so a second call throws instead of
    // clearing again.
    IllegalRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plateNumTv = null;
    target.illegalNumTv = null;
    target.canProcessNumTv = null;
    target.lastUpdateTimeTv = null;
    target.illegalRemindIntroduceTv = null;
    target.illegalEndTimeTv = null;
    target.illegalRemindBtn = null;
    target.remindAddView = null;
    target.remindInfoView = null;
    target.mBanner = null;

    // Detaching the listeners stops late clicks from calling onClick on a target whose view fields
    // are now null.
    statusView.setOnClickListener(null);
    statusView = null;
    addView.setOnClickListener(null);
    addView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    orderView.setOnClickListener(null);
    orderView = null;
  }
}
