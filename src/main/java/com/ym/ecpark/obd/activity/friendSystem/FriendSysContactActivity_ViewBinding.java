/*
 * Looks up an activity's contact list, center tip label and side bar by id in a source view,
 * stores them on the activity, and clears them again on unbind.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.SideBar;

public class FriendSysContactActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards means the bindings are cleared.
   */
  private FriendSysContactActivity target;

  @UiThread
  public FriendSysContactActivity_ViewBinding(FriendSysContactActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.mContactView = Utils.findRequiredViewAsType(source, R.id.act_lv, "field 'mContactView'", RecyclerView.class);
    target.mCenterTipView = Utils.findRequiredViewAsType(source, R.id.act_tv_dialog, "field 'mCenterTipView'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.act_sidebar, "field 'mSideBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    FriendSysContactActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactView = null;
    target.mCenterTipView = null;
    target.mSideBar = null;
  }
}
