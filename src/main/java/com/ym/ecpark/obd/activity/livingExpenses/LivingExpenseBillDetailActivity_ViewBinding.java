/*
 * Binds the bill-detail screen's image, text and retry-button views from a layout root into the
 * activity's fields, and sends taps on the retry button to the activity's onClick. The constructor
 * must run before the activity touches any of those fields. unbind clears them and detaches the
 * click listener, and it may run only once per binding: a second call finds target null and
 * throws.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

public class LivingExpenseBillDetailActivity_ViewBinding implements Unbinder {
  private LivingExpenseBillDetailActivity target;

  /**
   * Kept apart from the activity's own field so that unbind can still reach the button and remove
   * its listener after that field is nulled.
   */
  private View retryRechargeView;

  @UiThread
  public LivingExpenseBillDetailActivity_ViewBinding(final LivingExpenseBillDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so a layout
    // missing any of these ids fails here instead of on first use.
    target.mIvBillType = Utils.findRequiredViewAsType(source, R.id.ivBillType, "field 'mIvBillType'", ImageView.class);
    target.mTvBillType = Utils.findRequiredViewAsType(source, R.id.tvBillType, "field 'mTvBillType'", TextView.class);
    target.mTvBillCount = Utils.findRequiredViewAsType(source, R.id.tvBillCount, "field 'mTvBillCount'", TextView.class);
    target.mTvBillStatus = Utils.findRequiredViewAsType(source, R.id.tvBillStatus, "field 'mTvBillStatus'", TextView.class);
    target.mTvBillTotalCount = Utils.findRequiredViewAsType(source, R.id.tvBillTotalCount, "field 'mTvBillTotalCount'", TextView.class);
    target.mTvBillOilDeduction = Utils.findRequiredViewAsType(source, R.id.tvBillOilDeduction, "field 'mTvBillOilDeduction'", TextView.class);
    target.mTvBillPaymentUnit = Utils.findRequiredViewAsType(source, R.id.tvBillPaymentUnit, "field 'mTvBillPaymentUnit'", TextView.class);
    target.mTvBillUserNumTitle = Utils.findRequiredViewAsType(source, R.id.tvBillUserNumTitle, "field 'mTvBillUserNumTitle'", TextView.class);
    target.mTvBillUserNum = Utils.findRequiredViewAsType(source, R.id.tvBillUserNum, "field 'mTvBillUserNum'", TextView.class);
    target.mTvBillUserName = Utils.findRequiredViewAsType(source, R.id.tvBillUserName, "field 'mTvBillUserName'", TextView.class);
    target.mTvBillCreateTime = Utils.findRequiredViewAsType(source, R.id.tvBillCreateTime, "field 'mTvBillCreateTime'", TextView.class);
    target.mTvBillOrderId = Utils.findRequiredViewAsType(source, R.id.tvBillOrderId, "field 'mTvBillOrderId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRetryRecharge, "field 'mBtnRetryRecharge' and method 'onClick'");
    target.mBtnRetryRecharge = Utils.castView(view, R.id.btnRetryRecharge, "field 'mBtnRetryRecharge'", RoundTextView.class);
    retryRechargeView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap on retry reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LivingExpenseBillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBillType = null;
    target.mTvBillType = null;
    target.mTvBillCount = null;
    target.mTvBillStatus = null;
    target.mTvBillTotalCount = null;
    target.mTvBillOilDeduction = null;
    target.mTvBillPaymentUnit = null;
    target.mTvBillUserNumTitle = null;
    target.mTvBillUserNum = null;
    target.mTvBillUserName = null;
    target.mTvBillCreateTime = null;
    target.mTvBillOrderId = null;
    target.mBtnRetryRecharge = null;

    // Removing the listener drops the anonymous class's reference to the activity, which the
    // button would otherwise keep holding.
    retryRechargeView.setOnClickListener(null);
    retryRechargeView = null;
  }
}
