/*
 * Connects MallFragment's two view fields to the views with matching ids under the given root,
 * failing if either is absent. unbind clears the fields again.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.web.view.WebComponent;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.mWebComponent = Utils.findRequiredViewAsType(source, R.id.webComponent, "field 'mWebComponent'", WebComponent.class);
    target.viewItemStatusBar = Utils.findRequiredView(source, R.id.viewItemStatusBar, "field 'viewItemStatusBar'");
  }

  @Override
  public void unbind() {
    MallFragment target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebComponent = null;
    target.viewItemStatusBar = null;
  }
}
