/*
 * Connects an EmergencyRegisterFragment to its layout. The constructor looks up each required view
 * in the source view, stores it in the fragment's fields, and forwards taps on the register button
 * and on the details row to the fragment's onClick through debouncing listeners. unbind reverses
 * all of this by clearing the fields and listeners, and it may be called only once.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EmergencyRegisterFragment_ViewBinding implements Unbinder {
  private EmergencyRegisterFragment target;

  /**
   * Kept so that unbind can remove the listener set on it.
   */
  private View registerBtn;

  private View details;

  @UiThread
  public EmergencyRegisterFragment_ViewBinding(EmergencyRegisterFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing from the layout; the description names both the field and the
    // method that depend on this view.
    view = Utils.findRequiredView(source, R.id.btnFmEmergencyRegister, "field 'mRegisterBtn' and method 'onClick'");
    target.mRegisterBtn = Utils.castView(view, R.id.btnFmEmergencyRegister, "field 'mRegisterBtn'", Button.class);
    registerBtn = view;
    // The debouncing listener drops a click that comes right after another, so rapid taps reach
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPopulationTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyPopulation, "field 'mPopulationTv'", TextView.class);
    target.updateTimeTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyRegisterUpdateTime, "field 'updateTimeTv'", TextView.class);
    target.effectiveTimeTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyRegisterEffectiveTime, "field 'effectiveTimeTv'", TextView.class);
    target.auditTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyRegisterAudit, "field 'auditTv'", TextView.class);
    // The details row has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.llFmEmergencyDetails, "method 'onClick'");
    details = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmergencyRegisterFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterBtn = null;
    target.mPopulationTv = null;
    target.updateTimeTv = null;
    target.effectiveTimeTv = null;
    target.auditTv = null;

    // The listeners are removed so that the views no longer call into the fragment after
    // unbinding.
    registerBtn.setOnClickListener(null);
    registerBtn = null;
    details.setOnClickListener(null);
    details = null;
  }
}
