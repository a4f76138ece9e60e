/*
 * Looks up the three views of OilLogsActivity by id and stores them in its fields, throwing if a
 * required view is missing or has the wrong type. unbind later nulls those fields and drops the
 * held activity.
 */
package com.ym.ecpark.obd.activity.oil;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class OilLogsActivity_ViewBinding implements Unbinder {
  private OilLogsActivity target;

  @UiThread
  public OilLogsActivity_ViewBinding(OilLogsActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.act_oil_logs_srl, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.act_oil_logs_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.notFindMsgTv = Utils.findRequiredViewAsType(source, R.id.act_oil_logs_record_tv, "field 'notFindMsgTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OilLogsActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.notFindMsgTv = null;
  }
}
