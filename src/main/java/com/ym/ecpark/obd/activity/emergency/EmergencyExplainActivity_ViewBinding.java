/*
 * Connects an EmergencyExplainActivity to its layout. The constructor finds two text views, a
 * check box, a button and a third text view by id and stores them in the activity's fields. Clicks
 * on the check box and the button go to the activity's single onClick through debouncing
 * listeners. unbind reverses this by clearing the fields and both click listeners. It can run only
 * once per binding, because a second call finds target null and throws.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EmergencyExplainActivity_ViewBinding implements Unbinder {
  private EmergencyExplainActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * detach their listeners after those fields are set to null.
   */
  private View viewExplainCb;

  private View viewDredgeBtn;

  @UiThread
  public EmergencyExplainActivity_ViewBinding(final EmergencyExplainActivity target, View source) {
    this.target = target;

    View view;
    target.mVinTv = Utils.findRequiredViewAsType(source, R.id.tvActEmergencyExplainVin, "field 'mVinTv'", TextView.class);
    target.mNoTv = Utils.findRequiredViewAsType(source, R.id.tvActEmergencyExplainNo, "field 'mNoTv'", TextView.class);
    // The description names both the field and the method, so a missing view's error says what
    // needed it.
    view = Utils.findRequiredView(source, R.id.cbActEmergencyExplain, "field 'mExplainCb' and method 'onClick'");
    target.mExplainCb = Utils.castView(view, R.id.cbActEmergencyExplain, "field 'mExplainCb'", CheckBox.class);
    viewExplainCb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActEmergencyDredge, "field 'mDredgeBtn' and method 'onClick'");
    target.mDredgeBtn = Utils.castView(view, R.id.btnActEmergencyDredge, "field 'mDredgeBtn'", Button.class);
    viewDredgeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mExplainReadTv = Utils.findRequiredViewAsType(source, R.id.tvActEmergencyExplainRead, "field 'mExplainReadTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EmergencyExplainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVinTv = null;
    target.mNoTv = null;
    target.mExplainCb = null;
    target.mDredgeBtn = null;
    target.mExplainReadTv = null;

    // Listeners are removed after the fields are cleared, so the views no longer hold the
    // anonymous listeners and, through them, the activity.
    viewExplainCb.setOnClickListener(null);
    viewExplainCb = null;
    viewDredgeBtn.setOnClickListener(null);
    viewDredgeBtn = null;
  }
}
