/*
 * Binds the activity's two view fields: the constructor looks up the required RecyclerView and
 * SwipeRefreshLayout in source by id and assigns them to the target. unbind nulls those fields and
 * drops the target.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class DLTrendsActivity_ViewBinding implements Unbinder {
  private DLTrendsActivity target;

  @UiThread
  public DLTrendsActivity_ViewBinding(DLTrendsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DLTrendsActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
