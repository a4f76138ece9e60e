/*
 * Butter Knife binding for TestCheckNetworkActivity. The constructor looks up required views in
 * the source view, assigns the six annotated fields, and gives each of the six buttons a
 * debouncing listener that forwards to target.onClick. unbind reverses all of this. The per-button
 * View fields exist only so unbind can detach those listeners.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestCheckNetworkActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value means the binding has already been cleared.
   */
  private TestCheckNetworkActivity target;

  private View checkApiBtnView;

  private View resetApiBtnView;

  private View betaBtnView;

  private View releaseBtnView;

  private View debugBtnView;

  private View customBtnView;

  @UiThread
  public TestCheckNetworkActivity_ViewBinding(TestCheckNetworkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has the wrong type. A layout change therefore shows up as soon as the activity is
    // created.
    target.mNetworkTv = Utils.findRequiredViewAsType(source, R.id.tvActTestCheckNetwork, "field 'mNetworkTv'", TextView.class);
    target.mCheckApiEt = Utils.findRequiredViewAsType(source, R.id.etActTestCheckApiVersion, "field 'mCheckApiEt'", EditText.class);
    // This view is both a field and a click source, so it is found once, cast for the field, and
    // also kept in checkApiBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.btnActTestCheckApiVersion, "field 'mCheckApiBtn' and method 'onClick'");
    target.mCheckApiBtn = Utils.castView(view, R.id.btnActTestCheckApiVersion, "field 'mCheckApiBtn'", Button.class);
    checkApiBtnView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a rapid double tap
    // opens one confirmation dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestResetApiVersion, "field 'mResetApiBtn' and method 'onClick'");
    target.mResetApiBtn = Utils.castView(view, R.id.btnActTestResetApiVersion, "field 'mResetApiBtn'", Button.class);
    resetApiBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mApiVersionTv = Utils.findRequiredViewAsType(source, R.id.tvActTestCheckApiVersion, "field 'mApiVersionTv'", TextView.class);
    target.mEtActTestCheckNetwork = Utils.findRequiredViewAsType(source, R.id.etActTestCheckNetwork, "field 'mEtActTestCheckNetwork'", EditText.class);
    // The environment buttons are bound only for clicks and have no field in the activity. Only
    // the local reference is kept, so the listener can be removed later.
    view = Utils.findRequiredView(source, R.id.btnActTestCheckBeta, "method 'onClick'");
    betaBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCheckReleaseNetwork, "method 'onClick'");
    releaseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCheckDebugNetwork, "method 'onClick'");
    debugBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCheckCustom, "method 'onClick'");
    customBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Calling unbind a second time throws. It nulls the activity's fields, removes every click
   * listener and drops the view references, so the views no longer point back to the activity.
   */
  @Override
  public void unbind() {
    TestCheckNetworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNetworkTv = null;
    target.mCheckApiEt = null;
    target.mCheckApiBtn = null;
    target.mResetApiBtn = null;
    target.mApiVersionTv = null;
    target.mEtActTestCheckNetwork = null;

    checkApiBtnView.setOnClickListener(null);
    checkApiBtnView = null;
    resetApiBtnView.setOnClickListener(null);
    resetApiBtnView = null;
    betaBtnView.setOnClickListener(null);
    betaBtnView = null;
    releaseBtnView.setOnClickListener(null);
    releaseBtnView = null;
    debugBtnView.setOnClickListener(null);
    debugBtnView = null;
    customBtnView.setOnClickListener(null);
    customBtnView = null;
  }
}
