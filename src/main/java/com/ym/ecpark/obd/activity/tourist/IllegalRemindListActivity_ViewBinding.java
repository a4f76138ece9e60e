/*
 * Connects IllegalRemindListActivity's annotated fields to the views in its layout and routes
 * clicks on the all box and the submit button to its onClick. The constructor looks up each view
 * by id and keeps the two clickable views so that unbind can detach their listeners. unbind then
 * nulls every bound field and can run only once.
 */
package com.ym.ecpark.obd.activity.tourist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

import pl.droidsonroids.gif.GifImageView;

public class IllegalRemindListActivity_ViewBinding implements Unbinder {
  private IllegalRemindListActivity target;

  private View listCheckView;

  private View commissionView;

  @UiThread
  public IllegalRemindListActivity_ViewBinding(final IllegalRemindListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout missing any of these ids cannot be bound.
    view = Utils.findRequiredView(source, R.id.activity_illegal_remind_query_cb, "field 'listCheck' and method 'onClick'");
    target.listCheck = Utils.castView(view, R.id.activity_illegal_remind_query_cb, "field 'listCheck'", CheckBox.class);
    listCheckView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.queryFineTv = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_query_fine, "field 'queryFineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_illegal_remind_query_next, "field 'commissionTv' and method 'onClick'");
    target.commissionTv = Utils.castView(view, R.id.activity_illegal_remind_query_next, "field 'commissionTv'", TextView.class);
    commissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.queryLoading = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_query_loading, "field 'queryLoading'", LinearLayout.class);
    target.queryContent = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_query_list, "field 'queryContent'", LinearLayout.class);
    target.queryBottom = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_query_bottom, "field 'queryBottom'", LinearLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_error_iv, "field 'gifImageView'", GifImageView.class);
    target.errorMsgTv = Utils.findRequiredViewAsType(source, R.id.activity_illegal_remind_error_msg, "field 'errorMsgTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalRemindListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCheck = null;
    target.queryFineTv = null;
    target.commissionTv = null;
    target.queryLoading = null;
    target.queryContent = null;
    target.queryBottom = null;
    target.gifImageView = null;
    target.errorMsgTv = null;

    // The listeners are removed through the stored views because the target fields were already
    // nulled above.
    listCheckView.setOnClickListener(null);
    listCheckView = null;
    commissionView.setOnClickListener(null);
    commissionView = null;
  }
}
