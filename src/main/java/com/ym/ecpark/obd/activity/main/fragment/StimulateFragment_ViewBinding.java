/*
 * Binds the fragment's two view fields to views found by id in a source view, and clears them
 * again on unbind. The ButterKnife required-view helpers fail if either id is missing. unbind
 * nulls its target reference before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.web.view.WebComponent;

public class StimulateFragment_ViewBinding implements Unbinder {
  private StimulateFragment target;

  @UiThread
  public StimulateFragment_ViewBinding(StimulateFragment target, View source) {
    this.target = target;

    target.mWebComponent = Utils.findRequiredViewAsType(source, R.id.webComponent, "field 'mWebComponent'", WebComponent.class);
    target.viewItemStatusBar = Utils.findRequiredView(source, R.id.viewItemStatusBar, "field 'viewItemStatusBar'");
  }

  @Override
  public void unbind() {
    StimulateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebComponent = null;
    target.viewItemStatusBar = null;
  }
}
