/*
 * Binds EmergencyOverdueFragment's two text fields and routes clicks on the detail row and the
 * renewal button to its onClick. Both clickable views are kept in fields so unbind can remove
 * their listeners.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EmergencyOverdueFragment_ViewBinding implements Unbinder {
  private EmergencyOverdueFragment target;

  private View overdueDetailView;

  private View overdueButtonView;

  @UiThread
  public EmergencyOverdueFragment_ViewBinding(final EmergencyOverdueFragment target, View source) {
    this.target = target;

    target.overdueContentTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyOverdueContent, "field 'overdueContentTv'", TextView.class);
    target.peopleNoTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyOverdueNum, "field 'peopleNoTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.llFmEmergencyOverdueDetail, "method 'onClick'");
    overdueDetailView = view;
    // DebouncingOnClickListener drops quick repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFmEmergencyOverdue, "method 'onClick'");
    overdueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EmergencyOverdueFragment target = this.target;
    // Calling unbind twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overdueContentTv = null;
    target.peopleNoTv = null;

    // Removing the listeners breaks the views' references to the fragment.
    overdueDetailView.setOnClickListener(null);
    overdueDetailView = null;
    overdueButtonView.setOnClickListener(null);
    overdueButtonView = null;
  }
}
