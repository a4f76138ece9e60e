/*
 * Looks up the activity's swipe-refresh layout, record list and delete button by id in the given
 * view and assigns them to its fields. unbind sets those fields back to null, and a second unbind
 * call throws.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ReservationMoreActivity_ViewBinding implements Unbinder {
  private ReservationMoreActivity target;

  @UiThread
  public ReservationMoreActivity_ViewBinding(ReservationMoreActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_reservation_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.activity_reservation_more_list, "field 'mList'", RecyclerView.class);
    target.mDel = Utils.findRequiredViewAsType(source, R.id.btn_reservation_del, "field 'mDel'", Button.class);
  }

  @Override
  public void unbind() {
    ReservationMoreActivity target = this.target;
    // target is nulled on the first call, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mList = null;
    target.mDel = null;
  }
}
