/*
 * Binds XHAddressSetActivity's layout. Eight views are looked up inside a root view and stored in
 * the activity's fields, and taps on seven views are sent to the activity's onClick(View). Only
 * the confirm button is both a field and a click target; the back icon and the five item rows are
 * held solely by this binding. The constructor does every lookup and wiring step, and unbind()
 * reverses them once, with a second call throwing.
 */
package com.ym.ecpark.obd.activity.xh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class XHAddressSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses the null value to detect a repeated
   * call.
   */
  private XHAddressSetActivity target;

  /**
   * These references exist only so unbind() can clear the listeners; none of them is exposed to
   * the activity.
   */
  private View confirmClickView;
  private View navigationBackClickView;
  private View goHomeClickView;
  private View offTimeClickView;
  private View companyClickView;
  private View onTimeClickView;
  private View normalDayClickView;

  @UiThread
  public XHAddressSetActivity_ViewBinding(XHAddressSetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from source or the view has another
    // class, so a layout mismatch fails while binding.
    target.tvActXhHelperHomeLocation = Utils.findRequiredViewAsType(source, R.id.tvActXhHelperHomeLocation, "field 'tvActXhHelperHomeLocation'", TextView.class);
    target.tvActXhHelperOffTime = Utils.findRequiredViewAsType(source, R.id.tvActXhHelperOffTime, "field 'tvActXhHelperOffTime'", TextView.class);
    target.tvActXhHelperCompany = Utils.findRequiredViewAsType(source, R.id.tvActXhHelperCompany, "field 'tvActXhHelperCompany'", TextView.class);
    target.tvActXhHelperOnTime = Utils.findRequiredViewAsType(source, R.id.tvActXhHelperOnTime, "field 'tvActXhHelperOnTime'", TextView.class);
    target.ivActXhHelperHomeIcon = Utils.findRequiredViewAsType(source, R.id.ivActXhHelperHomeIcon, "field 'ivActXhHelperHomeIcon'", ImageView.class);
    target.ivActXhHelperCompanyIcon = Utils.findRequiredViewAsType(source, R.id.ivActXhHelperCompanyIcon, "field 'ivActXhHelperCompanyIcon'", ImageView.class);
    // The confirm button is fetched once as a plain View, then cast for the field and reused for
    // the listener.
    view = Utils.findRequiredView(source, R.id.btnActXhAddressConfirm, "field 'btnActXhAddressConfirm' and method 'onClick'");
    target.btnActXhAddressConfirm = Utils.castView(view, R.id.btnActXhAddressConfirm, "field 'btnActXhAddressConfirm'", Button.class);
    confirmClickView = view;
    // All seven listeners call the same onClick, which tells the items apart by the tapped view;
    // debouncing stops a quick repeat tap from reaching it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvActXhHelperNormalDay = Utils.findRequiredViewAsType(source, R.id.tvActXhHelperNormalDay, "field 'tvActXhHelperNormalDay'", TextView.class);
    // Bound for clicks only; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "method 'onClick'");
    navigationBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each of the five rows from here on is bound for clicks only and is referenced nowhere but in
    // this class.
    view = Utils.findRequiredView(source, R.id.llActXhHelperGoHomeItem, "method 'onClick'");
    goHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llActXhHelperOffTimeItem, "method 'onClick'");
    offTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llActXhHelperCompanyItem, "method 'onClick'");
    companyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llActXhHelperOnTimeItem, "method 'onClick'");
    onTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llActXhHelperNormalDayItem, "method 'onClick'");
    normalDayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    XHAddressSetActivity target = this.target;
    // A repeated unbind() fails loudly here instead of silently clearing views of an already
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references.
    target.tvActXhHelperHomeLocation = null;
    target.tvActXhHelperOffTime = null;
    target.tvActXhHelperCompany = null;
    target.tvActXhHelperOnTime = null;
    target.ivActXhHelperHomeIcon = null;
    target.ivActXhHelperCompanyIcon = null;
    target.btnActXhAddressConfirm = null;
    target.tvActXhHelperNormalDay = null;

    // Listeners are removed before the references are dropped, because afterwards there would be
    // no way to reach the views.
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    navigationBackClickView.setOnClickListener(null);
    navigationBackClickView = null;
    goHomeClickView.setOnClickListener(null);
    goHomeClickView = null;
    offTimeClickView.setOnClickListener(null);
    offTimeClickView = null;
    companyClickView.setOnClickListener(null);
    companyClickView = null;
    onTimeClickView.setOnClickListener(null);
    onTimeClickView = null;
    normalDayClickView.setOnClickListener(null);
    normalDayClickView = null;
  }
}
