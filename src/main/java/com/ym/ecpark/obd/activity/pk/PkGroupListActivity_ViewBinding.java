/*
 * Binds the list's RecyclerView into PkGroupListActivity by id and clears it again in unbind. A
 * second unbind throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PkGroupListActivity_ViewBinding implements Unbinder {
  private PkGroupListActivity target;

  @UiThread
  public PkGroupListActivity_ViewBinding(PkGroupListActivity target, View source) {
    this.target = target;

    // Throws if the layout has no rvActPkGroupList of type RecyclerView.
    target.rvActPkGroupList = Utils.findRequiredViewAsType(source, R.id.rvActPkGroupList, "field 'rvActPkGroupList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PkGroupListActivity target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActPkGroupList = null;
  }
}
