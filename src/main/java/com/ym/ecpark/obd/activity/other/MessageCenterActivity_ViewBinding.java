/*
 * Connects MessageCenterActivity's two view fields to views found by id under a given source view,
 * and clears them again. findRequiredViewAsType requires each view to exist with the expected
 * type. unbind clears the stored target, so a second call throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.other;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    target.rvActMessageList = Utils.findRequiredViewAsType(source, R.id.rvActMessageList, "field 'rvActMessageList'", RecyclerView.class);
    target.srlActMessageRefresh = Utils.findRequiredViewAsType(source, R.id.srlActMessageRefresh, "field 'srlActMessageRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActMessageList = null;
    target.srlActMessageRefresh = null;
  }
}
