/*
 * Wires AccountActivity's navigation button: the constructor stores the view in mRightBtn and
 * routes its debounced clicks to onClick. unbind clears both, and a second unbind call throws.
 */
package com.ym.ecpark.obd.activity.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  private View rightBtnView;

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    target.mRightBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mRightBtn' and method 'onClick'"), R.id.tvNavigationRightBtn, "field 'mRightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightBtn = null;

    // Removing the listener drops its reference to the activity.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
