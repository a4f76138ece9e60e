/*
 * Binds MyMedalListActivity's five views by id into its fields at construction and clears them in
 * unbind; it registers no listeners.
 */
package com.ym.ecpark.obd.activity.medal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MyMedalListActivity_ViewBinding implements Unbinder {
  private MyMedalListActivity target;

  @UiThread
  public MyMedalListActivity_ViewBinding(MyMedalListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a mismatch fails
    // when the activity binds, not on first use.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_my_honour_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivHonour = Utils.findRequiredViewAsType(source, R.id.iv_my_honour_honour, "field 'ivHonour'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_my_honour_head_nickname, "field 'tvNickName'", TextView.class);
    target.tvDescr = Utils.findRequiredViewAsType(source, R.id.tv_my_honour_head_description, "field 'tvDescr'", TextView.class);
    target.rvHonourList = Utils.findRequiredViewAsType(source, R.id.rv_my_honour_honour_list, "field 'rvHonourList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyMedalListActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbinding.
    target.ivAvatar = null;
    target.ivHonour = null;
    target.tvNickName = null;
    target.tvDescr = null;
    target.rvHonourList = null;
  }
}
