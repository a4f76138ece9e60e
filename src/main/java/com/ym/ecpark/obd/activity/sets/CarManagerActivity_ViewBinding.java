/*
 * Binds the activity's list and top-tip views by id when constructed, and unbind clears them
 * together with its own target reference.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CarManagerActivity_ViewBinding implements Unbinder {
  private CarManagerActivity target;

  @UiThread
  public CarManagerActivity_ViewBinding(CarManagerActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvActCarManagerList, "field 'mRecyclerView'", RecyclerView.class);
    target.tvActCarManagerTopTip = Utils.findRequiredViewAsType(source, R.id.tvActCarManagerTopTip, "field 'tvActCarManagerTopTip'", TextView.class);
  }

  @Override
  public void unbind() {
    CarManagerActivity target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvActCarManagerTopTip = null;
  }
}
