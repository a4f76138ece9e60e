/*
 * Wires ChangePhoneActivity's annotated fields to views in a layout and routes clicks on the next
 * button and the captcha image to its onClick. The constructor looks up each view and attaches the
 * listeners, while unbind reverses this and may run only once.
 */
package com.ym.ecpark.obd.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View nextBtnView;

  private View verifyCodeIvView;

  /**
   * Each lookup throws if its id is missing from source, naming the field in the error; the two
   * clickable views are kept so unbind can detach their listeners.
   */
  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.etActChangePhoneNum, "field 'mPhoneEt'", EditText.class);
    target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.etActChangePhoneVerifyCode, "field 'mVerifyCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnActChangePhoneNext, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.btnActChangePhoneNext, "field 'mNextBtn'", Button.class);
    nextBtnView = view;
    // The debouncing listener wraps the handler, in addition to the activity's own one-second
    // check for the next button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActChangePhoneVerifyCode, "field 'mVerifyCodeIv' and method 'onClick'");
    target.mVerifyCodeIv = Utils.castView(view, R.id.ivActChangePhoneVerifyCode, "field 'mVerifyCodeIv'", ImageView.class);
    verifyCodeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEt = null;
    target.mVerifyCodeEt = null;
    target.mNextBtn = null;
    target.mVerifyCodeIv = null;

    // Detaching the listeners stops later clicks from reaching the released activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    verifyCodeIvView.setOnClickListener(null);
    verifyCodeIvView = null;
  }
}
