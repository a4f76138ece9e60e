/*
 * Finds the activity's week picker, calendar and route list in a source view and stores them on
 * the activity, and sends clicks on two navigation icons to the activity's onClick. The
 * constructor must run first, since unbind relies on the target and icon views it sets. Unbind
 * clears them all, and a second call throws.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.calendarpicker.CustomCalendar;
import com.ym.ecpark.obd.widget.calendarpicker.WeekPicker;

public class TrafficJamRouteActivity_ViewBinding implements Unbinder {
  private TrafficJamRouteActivity target;

  /**
   * Kept so unbind can remove the left navigation icon's click listener.
   */
  private View view7f0909f4;

  private View view7f0909f7;

  @UiThread
  public TrafficJamRouteActivity_ViewBinding(final TrafficJamRouteActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the string names the field in that
    // error.
    target.wpActTrafficJamWeek = Utils.findRequiredViewAsType(source, R.id.wpActTrafficJamWeek, "field 'wpActTrafficJamWeek'", WeekPicker.class);
    target.ccActTrafficJamCalender = Utils.findRequiredViewAsType(source, R.id.ccActTrafficJamCalender, "field 'ccActTrafficJamCalender'", CustomCalendar.class);
    target.rvActTrafficJamRouteList = Utils.findRequiredViewAsType(source, R.id.rvActTrafficJamRouteList, "field 'rvActTrafficJamRouteList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "method 'onClick'");
    view7f0909f4 = view;
    // The debouncing listener ignores clicks arriving too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNavigationRightSecond, "method 'onClick'");
    view7f0909f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrafficJamRouteActivity target = this.target;
    // Nulling target below makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wpActTrafficJamWeek = null;
    target.ccActTrafficJamCalender = null;
    target.rvActTrafficJamRouteList = null;

    // Clearing listeners stops the icons from keeping the activity reachable.
    view7f0909f4.setOnClickListener(null);
    view7f0909f4 = null;
    view7f0909f7.setOnClickListener(null);
    view7f0909f7 = null;
  }
}
