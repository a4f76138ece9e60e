/*
 * Binds the error activity's single message TextView from the layout root and nulls it on unbind.
 * The lookup throws if tvErrorText is missing or is not a TextView, and a second unbind throws
 * because target is already cleared.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class LivingExpenseErrorActivity_ViewBinding implements Unbinder {
  private LivingExpenseErrorActivity target;

  @UiThread
  public LivingExpenseErrorActivity_ViewBinding(LivingExpenseErrorActivity target, View source) {
    this.target = target;

    target.mTvErrorText = Utils.findRequiredViewAsType(source, R.id.tvErrorText, "field 'mTvErrorText'", TextView.class);
  }

  @Override
  public void unbind() {
    LivingExpenseErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvErrorText = null;
  }
}
