/*
 * Binds the views of a login layout to fields of a LoginPwdActivity and sends clicks on four of
 * them to its single onClick method. The constructor looks each view up by id in source, casts it
 * to the field's type and, for clickable views, keeps the view in a field of this class. unbind
 * later uses those kept views to detach the listeners, and it clears the activity's fields. unbind
 * may be called only once after construction.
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

public class LoginPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private LoginPwdActivity target;

  /**
   * Each of the four kept views exists only so that unbind can remove its click listener.
   */
  private View loginBtnView;

  private View registerView;

  private View tipView;

  private View forgetPasswordView;

  @UiThread
  public LoginPwdActivity_ViewBinding(LoginPwdActivity target, View source) {
    this.target = target;

    target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.act_login_et_account, "field 'mAccountEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.act_login_et_password, "field 'mPasswordEt'", EditText.class);
    View view;
    // The description string names the field and method for the error raised when the id is not
    // found in source.
    view = Utils.findRequiredView(source, R.id.act_login_btn_login, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.act_login_btn_login, "field 'mLoginBtn'", RoundTextView.class);
    loginBtnView = view;
    // The debouncing listener collapses rapid repeat taps into one call. All four clickable views
    // forward to the same onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mRegisterBtn' and method 'onClick'");
    target.mRegisterBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'mRegisterBtn'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActLoginTip, "field 'tvActLoginTip' and method 'onClick'");
    target.tvActLoginTip = Utils.castView(view, R.id.tvActLoginTip, "field 'tvActLoginTip'", TextView.class);
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCbActLoginProtocol = Utils.findRequiredViewAsType(source, R.id.cbActLoginProtocol, "field 'mCbActLoginProtocol'", CheckBox.class);
    // The forgot-password view is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.act_login_tv_forget_password, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPwdActivity target = this.target;
    // A second call fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEt = null;
    target.mPasswordEt = null;
    target.mLoginBtn = null;
    target.mRegisterBtn = null;
    target.tvActLoginTip = null;
    target.mCbActLoginProtocol = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which in turn
    // capture the activity.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    tipView.setOnClickListener(null);
    tipView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
