/*
 * Looks up the banner and tips views in the source view by id, checks their types, and assigns
 * them to BindObdActivity's fields. unbind clears both fields and the target reference.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.youth.banner.Banner;

public class BindObdActivity_ViewBinding implements Unbinder {
  private BindObdActivity target;

  @UiThread
  public BindObdActivity_ViewBinding(BindObdActivity target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.actBannerBindObd, "field 'mBanner'", Banner.class);
    target.mBindTipsTv = Utils.findRequiredViewAsType(source, R.id.actTvBindObdTips, "field 'mBindTipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BindObdActivity target = this.target;
    // A second call finds target already null and throws, so unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mBindTipsTv = null;
  }
}
