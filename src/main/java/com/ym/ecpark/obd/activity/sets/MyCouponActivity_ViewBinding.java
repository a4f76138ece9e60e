/*
 * Butter Knife binder for MyCouponActivity: the constructor finds the refresh layout and the list
 * by id in the source view and stores them in the activity's fields, and unbind clears those
 * fields.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.ym.ecpark.obd.R;

public class MyCouponActivity_ViewBinding implements Unbinder {
  private MyCouponActivity target;

  @UiThread
  public MyCouponActivity_ViewBinding(MyCouponActivity target, View source) {
    this.target = target;

    target.mSwipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swprly_sets_mycoupon, "field 'mSwipyRefreshLayout'", SwipyRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_sets_mycoupon, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    MyCouponActivity target = this.target;
    // The target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipyRefreshLayout = null;
    target.mListView = null;
  }
}
