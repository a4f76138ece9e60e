/*
 * Binds LoginActivity's views from the inflated layout and routes clicks on four of them to its
 * onClick through debouncing listeners. unbind() reverses every binding and can run only once.
 */
package com.ym.ecpark.obd.activity.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View tvActLoginTipView;
  private View getVerifyCodeView;
  private View loginBtnView;
  private View navRightBtnView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tvActLoginTip, "field 'tvActLoginTip' and method 'onClick'");
    target.tvActLoginTip = Utils.castView(view, R.id.tvActLoginTip, "field 'tvActLoginTip'", TextView.class);
    tvActLoginTipView = view;
    // Debouncing listeners drop rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_login_tv_get_verify_code, "field 'mGetVerifyCodeBtn' and method 'onClick'");
    target.mGetVerifyCodeBtn = Utils.castView(view, R.id.act_login_tv_get_verify_code, "field 'mGetVerifyCodeBtn'", TextView.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_register_btn_register, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.act_register_btn_register, "field 'mLoginBtn'", RoundTextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.act_register_et_phone_num, "field 'mPhoneEt'", EditText.class);
    target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.act_register_et_verify_code, "field 'mVerifyCodeEt'", EditText.class);
    target.mCbActLoginProtocol = Utils.findRequiredViewAsType(source, R.id.cbActLoginProtocol, "field 'mCbActLoginProtocol'", CheckBox.class);
    // The nav right button has only a click binding, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "method 'onClick'");
    navRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time fails here because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActLoginTip = null;
    target.mGetVerifyCodeBtn = null;
    target.mLoginBtn = null;
    target.mPhoneEt = null;
    target.mVerifyCodeEt = null;
    target.mCbActLoginProtocol = null;

    tvActLoginTipView.setOnClickListener(null);
    tvActLoginTipView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    navRightBtnView.setOnClickListener(null);
    navRightBtnView = null;
  }
}
