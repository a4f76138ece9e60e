/*
 * Binds TrackDetailsActivity's map, summary texts and containers from its layout into activity
 * fields, and wires five views to the activity's single onClick handler. Four of the clickable
 * views are stored both in an activity field and in a private View field here; the show-all icon
 * gets only a listener and no activity field. unbind reverses both halves: it nulls the activity's
 * fields, then clears the listeners through the private View fields, which still hold the views at
 * that point. Calling unbind twice throws, because the first call clears target.
 */
package com.ym.ecpark.obd.activity.track;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.DinTextView;

public class TrackDetailsActivity_ViewBinding implements Unbinder {
  private TrackDetailsActivity target;

  /**
   * These five fields keep the click-wired views for unbind. showAllView is the only reference
   * this class has to the show-all icon, because no activity field holds it.
   */
  private View markView;
  private View moreView;
  private View startAddView;
  private View endAddView;
  private View showAllView;

  /**
   * Runs on the UI thread after the layout is set. Lookups run top to bottom, so a missing
   * required id throws partway, leaving earlier fields set and later ones unset.
   */
  @UiThread
  public TrackDetailsActivity_ViewBinding(TrackDetailsActivity target, View source) {
    this.target = target;

    // MapView comes from the Baidu map SDK; a layout that puts any other class under this id fails
    // the typed lookup here.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapActTrackDetails, "field 'mMapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.viewActTrackDetailMark, "field 'mViewActTrackDetailMark' and method 'onClick'");
    // The mark view is stored as a plain View with no cast, so any widget type at this id is
    // accepted.
    target.mViewActTrackDetailMark = view;
    markView = view;
    // Each listener forwards to target.onClick, so the activity must branch on the clicked view's
    // id; the debouncing base drops a repeat click that comes too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActTrackDetailsMore, "field 'mIvActTrackDetailsMore' and method 'onClick'");
    target.mIvActTrackDetailsMore = Utils.castView(view, R.id.ivActTrackDetailsMore, "field 'mIvActTrackDetailsMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActTrackDetailsStartAdd, "field 'mTvActTrackDetailsStartAdd' and method 'onClick'");
    target.mTvActTrackDetailsStartAdd = Utils.castView(view, R.id.tvActTrackDetailsStartAdd, "field 'mTvActTrackDetailsStartAdd'", TextView.class);
    startAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActTrackDetailsEndAdd, "field 'mTvActTrackDetailsEndAdd' and method 'onClick'");
    target.mTvActTrackDetailsEndAdd = Utils.castView(view, R.id.tvActTrackDetailsEndAdd, "field 'mTvActTrackDetailsEndAdd'", TextView.class);
    endAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mIvActTrackDetailsScore = Utils.findRequiredViewAsType(source, R.id.ivActTrackDetailsScore, "field 'mIvActTrackDetailsScore'", ImageView.class);
    // These four fields use DinTextView, a project widget, so the layout must declare that class
    // or a subclass at these ids, while the neighbouring fields accept any TextView.
    target.mTvActTrackDetailsSpeeding = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsSpeeding, "field 'mTvActTrackDetailsSpeeding'", DinTextView.class);
    target.mTvActTrackDetailsSharpTurn = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsSharpTurn, "field 'mTvActTrackDetailsSharpTurn'", DinTextView.class);
    target.mTvActTrackDetailsRapidAcceleration = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsRapidAcceleration, "field 'mTvActTrackDetailsRapidAcceleration'", DinTextView.class);
    target.mTvActTrackDetailsRapidDeceleration = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsRapidDeceleration, "field 'mTvActTrackDetailsRapidDeceleration'", DinTextView.class);
    target.mTvActTrackDetailsMileage = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsMileage, "field 'mTvActTrackDetailsMileage'", TextView.class);
    target.mTvActTrackDetailsHotCar = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsHotCar, "field 'mTvActTrackDetailsHotCar'", TextView.class);
    target.mTvActTrackDetailsDriveTime = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsDriveTime, "field 'mTvActTrackDetailsDriveTime'", TextView.class);
    target.mTvActTrackDetailsOil = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsOil, "field 'mTvActTrackDetailsOil'", TextView.class);
    target.mTvActTrackDetailsMaxSpeed = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsMaxSpeed, "field 'mTvActTrackDetailsMaxSpeed'", TextView.class);
    target.mTvActTrackDetailsAvgFuel = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsAvgFuel, "field 'mTvActTrackDetailsAvgFuel'", TextView.class);
    target.mTvActTrackDetailsAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsAvgSpeed, "field 'mTvActTrackDetailsAvgSpeed'", TextView.class);
    target.mTvActTrackDetailsFuelBills = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsFuelBills, "field 'mTvActTrackDetailsFuelBills'", TextView.class);
    target.mTvActTrackDetailsFatigueDriving = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsFatigueDriving, "field 'mTvActTrackDetailsFatigueDriving'", TextView.class);
    target.mTvActTrackDetailsCo2 = Utils.findRequiredViewAsType(source, R.id.tvActTrackDetailsCo2, "field 'mTvActTrackDetailsCo2'", TextView.class);
    target.mLlActTrackDetailsMoreDate = Utils.findRequiredViewAsType(source, R.id.llActTrackDetailsMoreDate, "field 'mLlActTrackDetailsMoreDate'", LinearLayout.class);
    target.mLlActTrackDetail = Utils.findRequiredViewAsType(source, R.id.llActTrackDetail, "field 'mLlActTrackDetail'", LinearLayout.class);
    // This lookup is required even though no field receives the view: a layout without the
    // show-all icon fails binding here, after every field above has already been set.
    view = Utils.findRequiredView(source, R.id.ivActTrackDetailShowAll, "method 'onClick'");
    showAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TrackDetailsActivity target = this.target;
    // A null target means unbind already ran; clearing this.target first turns any later call into
    // this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references first. The listeners are removed afterwards through this
    // class's own View fields, which these assignments leave untouched.
    target.mMapView = null;
    target.mViewActTrackDetailMark = null;
    target.mIvActTrackDetailsMore = null;
    target.mTvActTrackDetailsStartAdd = null;
    target.mTvActTrackDetailsEndAdd = null;
    target.mIvActTrackDetailsScore = null;
    target.mTvActTrackDetailsSpeeding = null;
    target.mTvActTrackDetailsSharpTurn = null;
    target.mTvActTrackDetailsRapidAcceleration = null;
    target.mTvActTrackDetailsRapidDeceleration = null;
    target.mTvActTrackDetailsMileage = null;
    target.mTvActTrackDetailsHotCar = null;
    target.mTvActTrackDetailsDriveTime = null;
    target.mTvActTrackDetailsOil = null;
    target.mTvActTrackDetailsMaxSpeed = null;
    target.mTvActTrackDetailsAvgFuel = null;
    target.mTvActTrackDetailsAvgSpeed = null;
    target.mTvActTrackDetailsFuelBills = null;
    target.mTvActTrackDetailsFatigueDriving = null;
    target.mTvActTrackDetailsCo2 = null;
    target.mLlActTrackDetailsMoreDate = null;
    target.mLlActTrackDetail = null;

    markView.setOnClickListener(null);
    markView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    startAddView.setOnClickListener(null);
    startAddView = null;
    endAddView.setOnClickListener(null);
    endAddView = null;
    // The show-all icon's listener can be reached only through showAllView, so without this pair
    // the icon would keep a listener that points at the activity.
    showAllView.setOnClickListener(null);
    showAllView = null;
  }
}
