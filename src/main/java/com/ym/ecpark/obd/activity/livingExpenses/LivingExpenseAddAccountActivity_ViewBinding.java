/*
 * Butter Knife binding for LivingExpenseAddAccountActivity. The constructor looks up the three
 * bound views by id and routes btnCheckOrder clicks to target.onClick through a debouncing
 * listener. unbind clears those fields and the listener.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class LivingExpenseAddAccountActivity_ViewBinding implements Unbinder {
  private LivingExpenseAddAccountActivity target;

  private View btnCheckOrderView;

  @UiThread
  public LivingExpenseAddAccountActivity_ViewBinding(final LivingExpenseAddAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout; the quoted name
    // identifies the field in that error.
    target.mTvPaymentUnitName = Utils.findRequiredViewAsType(source, R.id.tvLivingExpenPaymentUnit, "field 'mTvPaymentUnitName'", TextView.class);
    target.mAdditionalInfoContainer = Utils.findRequiredViewAsType(source, R.id.llAdditionInfoCon, "field 'mAdditionalInfoContainer'", LinearLayout.class);
    target.mMoreTipContainer = Utils.findRequiredViewAsType(source, R.id.llMoreTipContainer, "field 'mMoreTipContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCheckOrder, "method 'onClick'");
    // Kept in a field so that unbind can detach the listener.
    btnCheckOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LivingExpenseAddAccountActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPaymentUnitName = null;
    target.mAdditionalInfoContainer = null;
    target.mMoreTipContainer = null;

    btnCheckOrderView.setOnClickListener(null);
    btnCheckOrderView = null;
  }
}
