/*
 * Binds LoginAuthActivity's view fields from the inflated layout and routes clicks on the
 * agreement text, the one-key button and the other-login button to target.onClick. unbind clears
 * the fields and listeners again and may run only once. The nav bar's right button is not wired
 * here.
 */
package com.ym.ecpark.obd.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class LoginAuthActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, so a second unbind fails the check below.
   */
  private LoginAuthActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these views.
   */
  private View viewProtocol;

  private View viewOneKey;

  private View viewOther;

  @UiThread
  public LoginAuthActivity_ViewBinding(final LoginAuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, so a missing or renamed view fails at
    // bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.tvActLoginAuthProtocol, "field 'tvActLoginAuthProtocol' and method 'onClick'");
    target.tvActLoginAuthProtocol = Utils.castView(view, R.id.tvActLoginAuthProtocol, "field 'tvActLoginAuthProtocol'", TextView.class);
    viewProtocol = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvActLoginAuthMobile = Utils.findRequiredViewAsType(source, R.id.tvActLoginAuthMobile, "field 'tvActLoginAuthMobile'", TextView.class);
    target.tvActLoginAuthServer = Utils.findRequiredViewAsType(source, R.id.tvActLoginAuthServer, "field 'tvActLoginAuthServer'", TextView.class);
    target.mCbActLoginAuthProtocol = Utils.findRequiredViewAsType(source, R.id.cbActLoginAuthProtocol, "field 'mCbActLoginAuthProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnActLoginAuthOneKey, "field 'mBtnActLoginAuthOneKey' and method 'onClick'");
    target.mBtnActLoginAuthOneKey = Utils.castView(view, R.id.btnActLoginAuthOneKey, "field 'mBtnActLoginAuthOneKey'", Button.class);
    viewOneKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This button has no field; the binding only attaches the click route.
    view = Utils.findRequiredView(source, R.id.btnActLoginAuthOther, "method 'onClick'");
    viewOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActLoginAuthProtocol = null;
    target.tvActLoginAuthMobile = null;
    target.tvActLoginAuthServer = null;
    target.mCbActLoginAuthProtocol = null;
    target.mBtnActLoginAuthOneKey = null;

    // Detaching the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners.
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewOneKey.setOnClickListener(null);
    viewOneKey = null;
    viewOther.setOnClickListener(null);
    viewOther = null;
  }
}
