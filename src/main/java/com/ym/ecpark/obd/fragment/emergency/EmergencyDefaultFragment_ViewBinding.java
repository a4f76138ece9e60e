/*
 * Connects EmergencyDefaultFragment to its layout. It finds the required text views, the tag
 * container and the button in the root view, stores them in the fragment's fields, and sends
 * clicks on the button and on the detail area to the fragment's single onClick. The two clickable
 * views are also kept here so unbind can remove their listeners after clearing the fields. unbind
 * can run only once.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EmergencyDefaultFragment_ViewBinding implements Unbinder {
  private EmergencyDefaultFragment target;

  private View mEmergencyHomeBtnView;

  private View mEmergencyHomeDetailView;

  @UiThread
  public EmergencyDefaultFragment_ViewBinding(final EmergencyDefaultFragment target,
      View source) {
    this.target = target;

    View view;
    target.plateNoTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyHomeDefaultNo, "field 'plateNoTv'", TextView.class);
    target.plateVinTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyHomeDefaultVin, "field 'plateVinTv'", TextView.class);
    target.expireDateTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyHomeDefaultDate, "field 'expireDateTv'", TextView.class);
    target.mEmergencyTagContainer = Utils.findRequiredViewAsType(source, R.id.llFmEmergencyTagContainer, "field 'mEmergencyTagContainer'", LinearLayout.class);
    target.mEmergencyTipsTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyTips, "field 'mEmergencyTipsTv'", TextView.class);
    // The button is looked up as a plain View first so the same reference can take the click
    // listener and be kept for unbind. The cast to Button only fills the field.
    view = Utils.findRequiredView(source, R.id.btnFmEmergencyHomeDefault, "field 'mEmergencyHomeBtn' and method 'onClick'");
    target.mEmergencyHomeBtn = Utils.castView(view, R.id.btnFmEmergencyHomeDefault, "field 'mEmergencyHomeBtn'", Button.class);
    mEmergencyHomeBtnView = view;
    // The debouncing listener drops a click that follows another one too quickly, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The detail area has no field in the fragment; it is kept here only so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.llFmEmergencyHomeDefaultDetail, "method 'onClick'");
    mEmergencyHomeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EmergencyDefaultFragment target = this.target;
    // Calling unbind a second time fails at this point, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plateNoTv = null;
    target.plateVinTv = null;
    target.expireDateTv = null;
    target.mEmergencyTagContainer = null;
    target.mEmergencyTipsTv = null;
    target.mEmergencyHomeBtn = null;

    // Removing the listeners stops the views from holding the anonymous listeners, and through
    // them the fragment, once unbound.
    mEmergencyHomeBtnView.setOnClickListener(null);
    mEmergencyHomeBtnView = null;
    mEmergencyHomeDetailView.setOnClickListener(null);
    mEmergencyHomeDetailView = null;
  }
}
