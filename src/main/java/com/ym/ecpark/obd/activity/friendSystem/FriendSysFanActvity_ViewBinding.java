/*
 * ButterKnife binding that looks up the RecyclerView field of FriendSysFanActvity in the given
 * view tree and clears it again on unbind.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FriendSysFanActvity_ViewBinding implements Unbinder {
  private FriendSysFanActvity target;

  @UiThread
  public FriendSysFanActvity_ViewBinding(FriendSysFanActvity target, View source) {
    this.target = target;

    target.rcyActFriendSysFan = Utils.findRequiredViewAsType(source, R.id.rcyActFriendSysFan, "field 'rcyActFriendSysFan'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendSysFanActvity target = this.target;
    // A second unbind throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyActFriendSysFan = null;
  }
}
