/*
 * Binds TestMainActivity's load button both as a field and as a click source, plus its module
 * LinearLayout, then releases all of them in unbind.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestMainActivity_ViewBinding implements Unbinder {
  private TestMainActivity target;

  private View btnActTestMainLoadDataView;

  @UiThread
  public TestMainActivity_ViewBinding(TestMainActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both bindings: the description names the field and the method so a missing
    // id reports both, and castView then checks that the view is a Button before the field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.btnActTestMainLoadData, "field 'mBtnActTestMainLoadData' and method 'onClick'");
    target.mBtnActTestMainLoadData = Utils.castView(view, R.id.btnActTestMainLoadData, "field 'mBtnActTestMainLoadData'", Button.class);
    // The same view is kept here as well so unbind can remove its listener after the activity's
    // field is cleared.
    btnActTestMainLoadDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlActTestMainModuleContent = Utils.findRequiredViewAsType(source, R.id.llActTestMainModuleContent, "field 'mLlActTestMainModuleContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TestMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled through the local copy, since this.target is already null at this
    // point.
    target.mBtnActTestMainLoadData = null;
    target.mLlActTestMainModuleContent = null;

    btnActTestMainLoadDataView.setOnClickListener(null);
    btnActTestMainLoadDataView = null;
  }
}
