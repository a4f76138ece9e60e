/*
 * Binds VehicleMaintainActivity's fault code text, no-fault text and fault code container from a
 * root view by id into its package-visible fields. unbind nulls them again and throws if called a
 * second time.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class VehicleMaintainActivity_ViewBinding implements Unbinder {
  private VehicleMaintainActivity target;

  @UiThread
  public VehicleMaintainActivity_ViewBinding(VehicleMaintainActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view is of another
    // type.
    target.faultCodeTv = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_maintain_faultCode, "field 'faultCodeTv'", TextView.class);
    target.noFaultCodeTv = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_maintain_no_faultCode, "field 'noFaultCodeTv'", TextView.class);
    target.faultCodeView = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_maintain_faultCode_view, "field 'faultCodeView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VehicleMaintainActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faultCodeTv = null;
    target.noFaultCodeTv = null;
    target.faultCodeView = null;
  }
}
