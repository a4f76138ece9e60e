/*
 * Connects TrafficReportDetailActivity to its layout. The constructor finds each required view by
 * id in the source view, casting text views to TextView and the thumbnail to ImageView. It wires
 * the thumbnail's clicks through a debouncing listener to the activity's onClick, which starts
 * video playback. The two panel fields are assigned as plain Views, since the activity only
 * toggles their visibility. unbind nulls every assigned field, detaches that one listener and
 * clears the target, so a second call throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TrafficReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is cleared by unbind, which is how a repeated unbind is detected.
   */
  private TrafficReportDetailActivity target;

  /**
   * Raw thumbnail view, kept so unbind can remove its click listener after the activity's own
   * field has been nulled.
   */
  private View ivActTrafficReportDetailThumbView;

  @UiThread
  public TrafficReportDetailActivity_ViewBinding(final TrafficReportDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. The string names the field
    // in the error raised when the view is missing or has the wrong type.
    target.tvActTrafficReportDetailName = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportDetailName, "field 'tvActTrafficReportDetailName'", TextView.class);
    target.tvActTrafficReportDetailEsn = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportDetailEsn, "field 'tvActTrafficReportDetailEsn'", TextView.class);
    target.tvActTrafficReportDetailTime = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportDetailTime, "field 'tvActTrafficReportDetailTime'", TextView.class);
    target.tvActTrafficReportDetailAddress = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportDetailAddress, "field 'tvActTrafficReportDetailAddress'", TextView.class);
    // The thumbnail is looked up and cast in two steps, because the raw view is also needed for
    // the click listener and for unbind. The description mentions onClick for that reason.
    view = Utils.findRequiredView(source, R.id.ivActTrafficReportDetailThumb, "field 'ivActTrafficReportDetailThumb' and method 'onClick'");
    target.ivActTrafficReportDetailThumb = Utils.castView(view, R.id.ivActTrafficReportDetailThumb, "field 'ivActTrafficReportDetailThumb'", ImageView.class);
    ivActTrafficReportDetailThumbView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a rapid double tap does
    // not open the player twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvActTrafficReportDetailCarNumber = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportDetailCarNumber, "field 'tvActTrafficReportDetailCarNumber'", TextView.class);
    target.tvActTrafficReportDetailCarType = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportDetailCarType, "field 'tvActTrafficReportDetailCarType'", TextView.class);
    target.tvActTrafficReportDetailIllegalType = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportDetailIllegalType, "field 'tvActTrafficReportDetailIllegalType'", TextView.class);
    // The two panels need no cast, because they are plain Views whose visibility updateUI
    // switches.
    target.rlActTrafficReportDetailNotApproved = Utils.findRequiredView(source, R.id.rlActTrafficReportDetailNotApproved, "field 'rlActTrafficReportDetailNotApproved'");
    target.rlActTrafficReportDetailApproved = Utils.findRequiredView(source, R.id.rlActTrafficReportDetailApproved, "field 'rlActTrafficReportDetailApproved'");
    target.tvActTrafficReportDetailReason = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportDetailReason, "field 'tvActTrafficReportDetailReason'", TextView.class);
  }

  @Override
  public void unbind() {
    TrafficReportDetailActivity target = this.target;
    // Fails fast on a second unbind instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a failure partway through still blocks a repeat
    // call.
    this.target = null;

    target.tvActTrafficReportDetailName = null;
    target.tvActTrafficReportDetailEsn = null;
    target.tvActTrafficReportDetailTime = null;
    target.tvActTrafficReportDetailAddress = null;
    target.ivActTrafficReportDetailThumb = null;
    target.tvActTrafficReportDetailCarNumber = null;
    target.tvActTrafficReportDetailCarType = null;
    target.tvActTrafficReportDetailIllegalType = null;
    target.rlActTrafficReportDetailNotApproved = null;
    target.rlActTrafficReportDetailApproved = null;
    target.tvActTrafficReportDetailReason = null;

    // Removing the listener stops late taps from calling onClick on an activity whose views have
    // been released.
    ivActTrafficReportDetailThumbView.setOnClickListener(null);
    ivActTrafficReportDetailThumbView = null;
  }
}
