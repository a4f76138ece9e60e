/*
 * Connects HistoryCouponFragment to its layout by looking up the required refresh view in the root
 * view and storing it in the fragment's field. unbind clears that field again and can run only
 * once.
 */
package com.ym.ecpark.obd.fragment.coupon;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class HistoryCouponFragment_ViewBinding implements Unbinder {
  private HistoryCouponFragment target;

  @UiThread
  public HistoryCouponFragment_ViewBinding(HistoryCouponFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srFmHistoryCouponRefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HistoryCouponFragment target = this.target;
    // A second unbind call fails at this point, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
  }
}
