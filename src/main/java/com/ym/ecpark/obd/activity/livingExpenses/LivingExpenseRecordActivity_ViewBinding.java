/*
 * Binds the tab layout and the record pager from the layout root into the record activity's
 * fields, throwing if either id is missing or has the wrong type. unbind nulls both fields and
 * forgets the activity, and it throws on a second call because target is already null.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CouponTabLayout;
import com.ym.ecpark.obd.widget.NoScrollViewPager;

public class LivingExpenseRecordActivity_ViewBinding implements Unbinder {
  private LivingExpenseRecordActivity target;

  @UiThread
  public LivingExpenseRecordActivity_ViewBinding(LivingExpenseRecordActivity target, View source) {
    this.target = target;

    target.mCouponTabLayout = Utils.findRequiredViewAsType(source, R.id.tabActFlowCoupon, "field 'mCouponTabLayout'", CouponTabLayout.class);
    target.mVpRecord = Utils.findRequiredViewAsType(source, R.id.vpActFlowCoupon, "field 'mVpRecord'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    LivingExpenseRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponTabLayout = null;
    target.mVpRecord = null;
  }
}
