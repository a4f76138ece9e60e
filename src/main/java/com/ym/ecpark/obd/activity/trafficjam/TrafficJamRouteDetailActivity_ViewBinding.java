/*
 * Connects TrafficJamRouteDetailActivity to its layout: the constructor finds each view by id
 * under source, stores it in the matching activity field, and gives three buttons debounced click
 * listeners that forward to target.onClick(v). The lookups use the required-view helpers, so a
 * missing id or a wrong view type fails at bind time rather than leaving a null field. unbind is
 * meant to run once after the constructor; it nulls every bound field, detaches the three
 * listeners and drops the target, and a second call throws.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.TripleTextLayout;

/**
 * Keeps the activity plus the three clickable views, so unbind can still reach them after the
 * activity's fields are cleared; two of those views have no field on the activity at all.
 */
public class TrafficJamRouteDetailActivity_ViewBinding implements Unbinder {
  private TrafficJamRouteDetailActivity target;

  private View viewImgBtnActTrafficJamRouteAward;

  private View viewImgBtnActTrafficJamNavShare;

  private View viewImgBtnActTrafficJamDetailScale;

  /**
   * Must run on the UI thread, as marked, since it touches views and sets listeners; source is the
   * root searched for every id.
   */
  @UiThread
  public TrafficJamRouteDetailActivity_ViewBinding(final TrafficJamRouteDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvActJamRouteTime = Utils.findRequiredViewAsType(source, R.id.tvActJamRouteTime, "field 'tvActJamRouteTime'", TextView.class);
    target.tvActJamRouteStart = Utils.findRequiredViewAsType(source, R.id.tvActJamRouteStart, "field 'tvActJamRouteStart'", TextView.class);
    target.tvActJamRouteEnd = Utils.findRequiredViewAsType(source, R.id.tvActJamRouteEnd, "field 'tvActJamRouteEnd'", TextView.class);
    target.tvActTrafficJamRouteAwardTip = Utils.findRequiredViewAsType(source, R.id.tvActTrafficJamRouteAwardTip, "field 'tvActTrafficJamRouteAwardTip'", TextView.class);
    target.ttlActTrafficJamRouteDurationSum = Utils.findRequiredViewAsType(source, R.id.ttlActTrafficJamRouteDurationSum, "field 'ttlActTrafficJamRouteDurationSum'", TripleTextLayout.class);
    target.ttlActTrafficJamRouteDurationJamSum = Utils.findRequiredViewAsType(source, R.id.ttlActTrafficJamRouteDurationJamSum, "field 'ttlActTrafficJamRouteDurationJamSum'", TripleTextLayout.class);
    target.ttlActTrafficJamRouteDurationRatio = Utils.findRequiredViewAsType(source, R.id.ttlActTrafficJamRouteDurationRatio, "field 'ttlActTrafficJamRouteDurationRatio'", TripleTextLayout.class);
    target.ttlActTrafficJamRouteDistanceSum = Utils.findRequiredViewAsType(source, R.id.ttlActTrafficJamRouteDistanceSum, "field 'ttlActTrafficJamRouteDistanceSum'", TripleTextLayout.class);
    target.ttlActTrafficJamRouteDistanceJamSum = Utils.findRequiredViewAsType(source, R.id.ttlActTrafficJamRouteDistanceJamSum, "field 'ttlActTrafficJamRouteDistanceJamSum'", TripleTextLayout.class);
    target.ttlActTrafficJamRouteDistanceRatio = Utils.findRequiredViewAsType(source, R.id.ttlActTrafficJamRouteDistanceRatio, "field 'ttlActTrafficJamRouteDistanceRatio'", TripleTextLayout.class);
    // The award button is both a field and a click target, so it is found once as a plain View,
    // cast to ImageButton for the field, and kept untyped for removing the listener later.
    view = Utils.findRequiredView(source, R.id.imgBtnActTrafficJamRouteAward, "field 'imgBtnActTrafficJamRouteAward' and method 'onClick'");
    target.imgBtnActTrafficJamRouteAward = Utils.castView(view, R.id.imgBtnActTrafficJamRouteAward, "field 'imgBtnActTrafficJamRouteAward'", ImageButton.class);
    viewImgBtnActTrafficJamRouteAward = view;
    // Every listener calls the one onClick(View) on the activity, which must tell the buttons
    // apart by the id of v; the debouncing base filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivActJamRouteTag = Utils.findRequiredViewAsType(source, R.id.ivActJamRouteTag, "field 'ivActJamRouteTag'", ImageView.class);
    target.mvActTrafficJamRoute = Utils.findRequiredViewAsType(source, R.id.mvActTrafficJamRoute, "field 'mvActTrafficJamRoute'", MapView.class);
    // The share and scale buttons are only click targets: no activity field is set, and the saved
    // view is the only reference unbind has to them.
    view = Utils.findRequiredView(source, R.id.imgBtnActTrafficJamNavShare, "method 'onClick'");
    viewImgBtnActTrafficJamNavShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnActTrafficJamDetailScale, "method 'onClick'");
    viewImgBtnActTrafficJamDetailScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrafficJamRouteDetailActivity target = this.target;
    // Nulling target before clearing makes a second unbind fail fast here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActJamRouteTime = null;
    target.tvActJamRouteStart = null;
    target.tvActJamRouteEnd = null;
    target.tvActTrafficJamRouteAwardTip = null;
    target.ttlActTrafficJamRouteDurationSum = null;
    target.ttlActTrafficJamRouteDurationJamSum = null;
    target.ttlActTrafficJamRouteDurationRatio = null;
    target.ttlActTrafficJamRouteDistanceSum = null;
    target.ttlActTrafficJamRouteDistanceJamSum = null;
    target.ttlActTrafficJamRouteDistanceRatio = null;
    target.imgBtnActTrafficJamRouteAward = null;
    target.ivActJamRouteTag = null;
    target.mvActTrafficJamRoute = null;

    // Each anonymous listener captures target, so removing them keeps the views from holding on to
    // the activity.
    viewImgBtnActTrafficJamRouteAward.setOnClickListener(null);
    viewImgBtnActTrafficJamRouteAward = null;
    viewImgBtnActTrafficJamNavShare.setOnClickListener(null);
    viewImgBtnActTrafficJamNavShare = null;
    viewImgBtnActTrafficJamDetailScale.setOnClickListener(null);
    viewImgBtnActTrafficJamDetailScale = null;
  }
}
