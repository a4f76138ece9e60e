/*
 * Binds the commission list's RecyclerView into CommissionListActivity.mList, and sets that field
 * back to null in unbind, which may run only once.
 */
package com.ym.ecpark.obd.activity.tourist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CommissionListActivity_ViewBinding implements Unbinder {
  private CommissionListActivity target;

  @UiThread
  public CommissionListActivity_ViewBinding(CommissionListActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a RecyclerView, so
    // mList is non-null once binding succeeds.
    target.mList = Utils.findRequiredViewAsType(source, R.id.activity_commission_lv, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the field can be cleared first while the activity's view field is
    // still reachable for clearing.
    CommissionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
