/*
 * Binds and unbinds the views used by MessageTypeListActivity. The constructor looks up each view
 * by id in the given root and stores it in the activity's matching field. unbind clears those
 * fields so the activity no longer holds the views.
 */
package com.ym.ecpark.obd.activity.other;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.XCheckBox;

public class MessageTypeListActivity_ViewBinding implements Unbinder {
  private MessageTypeListActivity target;

  @UiThread
  public MessageTypeListActivity_ViewBinding(MessageTypeListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or holds a different view type.
    target.mSwipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_list_srl, "field 'mSwipyRefreshLayout'", SwipeRefreshLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'titleTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.message_tips_tv, "field 'tipsTv'", TextView.class);
    target.mEditBtn = Utils.findRequiredViewAsType(source, R.id.tvNavigationRightBtn, "field 'mEditBtn'", TextView.class);
    target.mEditContainer = Utils.findRequiredViewAsType(source, R.id.rtl_edit_bottom_container, "field 'mEditContainer'", RelativeLayout.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mDeleteBtn'", TextView.class);
    target.mAllSelect = Utils.findRequiredViewAsType(source, R.id.cb_all_select, "field 'mAllSelect'", XCheckBox.class);
  }

  @Override
  public void unbind() {
    MessageTypeListActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipyRefreshLayout = null;
    target.titleTv = null;
    target.tipsTv = null;
    target.mEditBtn = null;
    target.mEditContainer = null;
    target.mDeleteBtn = null;
    target.mAllSelect = null;
  }
}
