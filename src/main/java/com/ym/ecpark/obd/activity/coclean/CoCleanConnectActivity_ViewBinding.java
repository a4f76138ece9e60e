/*
 * Generated ButterKnife binder that looks up the four views of CoCleanConnectActivity by id,
 * assigns them to its public fields, and clears those fields on unbind.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CoCleanConnectActivity_ViewBinding implements Unbinder {
  private CoCleanConnectActivity target;

  /**
   * Each lookup throws if the id is missing or the view has a different type, and the message
   * names the field.
   */
  @UiThread
  public CoCleanConnectActivity_ViewBinding(CoCleanConnectActivity target, View source) {
    this.target = target;

    target.mConnectModeDesc = Utils.findRequiredViewAsType(source, R.id.tv_coclean_connectmode_desc, "field 'mConnectModeDesc'", TextView.class);
    target.mConnectEmpBtn = Utils.findRequiredViewAsType(source, R.id.btn_coclean_connect_emphasize, "field 'mConnectEmpBtn'", Button.class);
    target.mConnectUnderOneBtn = Utils.findRequiredViewAsType(source, R.id.btn_coclean_connect_undertone, "field 'mConnectUnderOneBtn'", TextView.class);
    target.mADBanner = Utils.findRequiredViewAsType(source, R.id.ivCocleanADBanner, "field 'mADBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    CoCleanConnectActivity target = this.target;
    // A second unbind throws. target is cleared first, so the binder drops its reference to the
    // activity before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectModeDesc = null;
    target.mConnectEmpBtn = null;
    target.mConnectUnderOneBtn = null;
    target.mADBanner = null;
  }
}
