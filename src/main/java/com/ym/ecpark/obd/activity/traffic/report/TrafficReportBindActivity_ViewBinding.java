/*
 * Connects TrafficReportBindActivity to its layout. The constructor looks up the three required
 * views in the source view and assigns them to the activity's fields. It routes action-button
 * clicks through a debouncing listener to the activity's onClick. unbind clears those fields and
 * the listener, and works only once.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TrafficReportBindActivity_ViewBinding implements Unbinder {
  private TrafficReportBindActivity target;

  /**
   * Kept separately so unbind can detach the click listener after the activity's field has been
   * nulled.
   */
  private View tvActTrafficReportBindActionView;

  @UiThread
  public TrafficReportBindActivity_ViewBinding(final TrafficReportBindActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife raises an error with this description if the id is missing from the layout. The
    // text names the method because the same view also gets the click listener.
    view = Utils.findRequiredView(source, R.id.tvActTrafficReportBindAction, "field 'tvActTrafficReportBindAction' and method 'onClick'");
    target.tvActTrafficReportBindAction = Utils.castView(view, R.id.tvActTrafficReportBindAction, "field 'tvActTrafficReportBindAction'", TextView.class);
    tvActTrafficReportBindActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llActTrafficReportBindContainer = Utils.findRequiredView(source, R.id.llActTrafficReportBindContainer, "field 'llActTrafficReportBindContainer'");
    target.llActTrafficReportBindWrongObd = Utils.findRequiredView(source, R.id.llActTrafficReportBindWrongObd, "field 'llActTrafficReportBindWrongObd'");
  }

  @Override
  public void unbind() {
    TrafficReportBindActivity target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActTrafficReportBindAction = null;
    target.llActTrafficReportBindContainer = null;
    target.llActTrafficReportBindWrongObd = null;

    // Detaching the listener stops later clicks from reaching an activity whose bound fields are
    // now null.
    tvActTrafficReportBindActionView.setOnClickListener(null);
    tvActTrafficReportBindActionView = null;
  }
}
