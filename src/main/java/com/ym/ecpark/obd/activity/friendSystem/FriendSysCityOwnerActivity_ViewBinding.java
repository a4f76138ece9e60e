/*
 * Assigns the activity's RecyclerView field from the layout by id and sets it back to null on
 * unbind. findRequiredViewAsType throws when the view is missing or not a RecyclerView. A second
 * unbind is rejected with an exception.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FriendSysCityOwnerActivity_ViewBinding implements Unbinder {
  private FriendSysCityOwnerActivity target;

  @UiThread
  public FriendSysCityOwnerActivity_ViewBinding(FriendSysCityOwnerActivity target, View source) {
    this.target = target;

    target.mRcyActCityOwnerList = Utils.findRequiredViewAsType(source, R.id.rcyActCityOwnerList, "field 'mRcyActCityOwnerList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendSysCityOwnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcyActCityOwnerList = null;
  }
}
