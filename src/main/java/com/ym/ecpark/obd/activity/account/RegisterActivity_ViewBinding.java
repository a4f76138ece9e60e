/*
 * Connects RegisterActivity's view fields and click handler to its inflated layout. The
 * constructor looks up nine views by id in source, stores them in the activity's fields, and gives
 * four of them debouncing listeners that forward to target.onClick. Those four views are also kept
 * here so unbind can detach their listeners, and unbind clears every field the constructor set and
 * may run only once.
 */
package com.ym.ecpark.obd.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private RegisterActivity target;

  /**
   * Views that received listeners, held here so unbind can remove those listeners after the
   * activity's own fields are cleared.
   */
  private View getVerifyCodeView;
  private View registerView;
  private View seePasswordView;
  private View loginView;

  /**
   * The findRequired lookups throw if an id is missing or the view has another type; the quoted
   * description names the field and method in that error.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mStatementTv = Utils.findRequiredViewAsType(source, R.id.act_register_tv_statement, "field 'mStatementTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_register_btn_get_verify_code, "field 'mGetVerifyCodeBtn' and method 'onClick'");
    target.mGetVerifyCodeBtn = Utils.castView(view, R.id.act_register_btn_get_verify_code, "field 'mGetVerifyCodeBtn'", Button.class);
    getVerifyCodeView = view;
    // The debouncing listener ignores clicks that follow an accepted one too closely, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_register_btn_register, "field 'mRegisterBtn' and method 'onClick'");
    target.mRegisterBtn = Utils.castView(view, R.id.act_register_btn_register, "field 'mRegisterBtn'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without click handling are looked up and cast in a single step.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.act_register_et_phone_num, "field 'mPhoneEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.act_register_et_password, "field 'mPasswordEt'", EditText.class);
    target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.act_register_et_verify_code, "field 'mVerifyCodeEt'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.act_register_cb, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.act_register_iv_see_password, "field 'mSeePassword' and method 'onClick'");
    target.mSeePassword = Utils.castView(view, R.id.act_register_iv_see_password, "field 'mSeePassword'", ImageView.class);
    seePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'mLoginBtn'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws instead of working on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.mStatementTv = null;
    target.mGetVerifyCodeBtn = null;
    target.mRegisterBtn = null;
    target.mPhoneEt = null;
    target.mPasswordEt = null;
    target.mVerifyCodeEt = null;
    target.mCheckBox = null;
    target.mSeePassword = null;
    target.mLoginBtn = null;

    // Listeners are removed so the views no longer hold a path back to the activity through
    // target.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    seePasswordView.setOnClickListener(null);
    seePasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
