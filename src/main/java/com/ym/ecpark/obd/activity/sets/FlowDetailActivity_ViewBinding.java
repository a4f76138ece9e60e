/*
 * Binds the required RecyclerView into FlowDetailActivity.mList when built and clears it on
 * unbind. A second unbind throws IllegalStateException because the first one nulls target.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FlowDetailActivity_ViewBinding implements Unbinder {
  private FlowDetailActivity target;

  @UiThread
  public FlowDetailActivity_ViewBinding(FlowDetailActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a RecyclerView.
    target.mList = Utils.findRequiredViewAsType(source, R.id.activity_flow_detail_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FlowDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
