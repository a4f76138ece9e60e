/*
 * Looks up the binding screen's three views by id in the given root view, assigns them to the
 * activity's fields, and clears those fields again on unbind.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CoCleanBindingActivity_ViewBinding implements Unbinder {
  private CoCleanBindingActivity target;

  @UiThread
  public CoCleanBindingActivity_ViewBinding(CoCleanBindingActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or wrong type fails here, naming the quoted field in
    // the error.
    target.mBindingDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_coclean_binding_name, "field 'mBindingDeviceName'", TextView.class);
    target.mBindingDesc = Utils.findRequiredViewAsType(source, R.id.tv_coclean_binging_desc, "field 'mBindingDesc'", TextView.class);
    target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mOkBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CoCleanBindingActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindingDeviceName = null;
    target.mBindingDesc = null;
    target.mOkBtn = null;
  }
}
