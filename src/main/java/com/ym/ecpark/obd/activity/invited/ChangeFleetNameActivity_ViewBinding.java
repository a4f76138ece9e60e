/*
 * Attaches the Save button and the name box of ChangeFleetNameActivity to its fields, sends Save
 * clicks to its no-argument onClick, and releases both in unbind.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ChangeFleetNameActivity_ViewBinding implements Unbinder {
  private ChangeFleetNameActivity target;

  /**
   * Kept so unbind can remove the Save click listener.
   */
  private View view2131301767;

  @UiThread
  public ChangeFleetNameActivity_ViewBinding(final ChangeFleetNameActivity target, View source) {
    this.target = target;

    View view;
    // The navigation-bar right button is both the saveBtn field and the click target.
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'saveBtn'", TextView.class);
    view2131301767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.fleetNameEt = Utils.findRequiredViewAsType(source, R.id.activity_change_fleet_name_et, "field 'fleetNameEt'", EditText.class);
  }

  /**
   * May run only once; the null check makes a second call throw.
   */
  @Override
  public void unbind() {
    ChangeFleetNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBtn = null;
    target.fleetNameEt = null;

    // Removing the listener drops the view's reference to the activity.
    view2131301767.setOnClickListener(null);
    view2131301767 = null;
  }
}
