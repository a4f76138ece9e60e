/*
 * Connects LivingExpenseAccountBillActivity to its inflated layout. Each required view is looked
 * up by id and assigned to the matching activity field. The recharge button and back arrow get
 * debounced click listeners that forward to the activity's onClick. unbind clears those fields and
 * listeners and may run only once.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundLinearLayout;
import com.ym.ecpark.obd.widget.RoundTextView;

public class LivingExpenseAccountBillActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind sees null and throws IllegalStateException.
   */
  private LivingExpenseAccountBillActivity target;

  /**
   * Kept so unbind can detach this view's click listener.
   */
  private View btnRechargeView;

  /**
   * Kept so unbind can detach the back arrow's listener.
   */
  private View ivTitleBackView;

  @UiThread
  public LivingExpenseAccountBillActivity_ViewBinding(final LivingExpenseAccountBillActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails with this description, so the layout
    // must contain every bound id.
    view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'mBtnRecharge' and method 'onClick'");
    target.mBtnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'mBtnRecharge'", RoundTextView.class);
    btnRechargeView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, which keeps a fast
    // double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRllBillDetailsContainer = Utils.findRequiredViewAsType(source, R.id.rllBillDetailsContainer, "field 'mRllBillDetailsContainer'", RoundLinearLayout.class);
    target.mIvBillTypeLogo = Utils.findRequiredViewAsType(source, R.id.ivBillTypeLogo, "field 'mIvBillTypeLogo'", ImageView.class);
    target.mTvBillTypeText = Utils.findRequiredViewAsType(source, R.id.tvBillTypeText, "field 'mTvBillTypeText'", TextView.class);
    target.mInputEdt = Utils.findRequiredViewAsType(source, R.id.edtBillInput, "field 'mInputEdt'", EditText.class);
    target.mTvRechargeTitle = Utils.findRequiredViewAsType(source, R.id.tvRechargeTitle, "field 'mTvRechargeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onClick'");
    ivTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LivingExpenseAccountBillActivity target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRecharge = null;
    target.mRllBillDetailsContainer = null;
    target.mIvBillTypeLogo = null;
    target.mTvBillTypeText = null;
    target.mInputEdt = null;
    target.mTvRechargeTitle = null;

    // Listeners are removed so neither view keeps a reference to the activity after unbinding.
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
  }
}
