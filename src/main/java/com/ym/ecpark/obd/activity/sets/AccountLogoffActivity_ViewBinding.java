/*
 * Binds AccountLogoffActivity's confirm button and agreement checkbox, and forwards debounced
 * clicks on the button to the activity's onClick. unbind nulls both fields and detaches the
 * listener, and a second call throws.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.XCheckBox;

public class AccountLogoffActivity_ViewBinding implements Unbinder {
  private AccountLogoffActivity target;

  /**
   * Kept so unbind can remove the click listener after the target reference is cleared.
   */
  private View viewConfirm;

  @UiThread
  public AccountLogoffActivity_ViewBinding(final AccountLogoffActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnActAccountLogoffConfirm, "field 'mConfirmBtn' and method 'onClick'");
    // castView reuses the view just found for the listener and throws if that view is not a
    // Button.
    target.mConfirmBtn = Utils.castView(view, R.id.btnActAccountLogoffConfirm, "field 'mConfirmBtn'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mXCheckBox = Utils.findRequiredViewAsType(source, R.id.cbActAccountLogoffCheck, "field 'mXCheckBox'", XCheckBox.class);
  }

  @Override
  public void unbind() {
    AccountLogoffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtn = null;
    target.mXCheckBox = null;

    // Removing the listener drops its captured reference to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
