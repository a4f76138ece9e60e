/*
 * Looks up RoutePlanActivity's views inside a root view, stores them in the activity's fields, and
 * routes taps on seven of them to the activity's single onClick(View) method. The constructor does
 * all lookups and listener wiring at once. unbind() later detaches those listeners and clears the
 * fields, and it may run only once per binding. Three of the clickable views are also stored as
 * fields; the other four are held only here so their listeners can be removed.
 */
package com.ym.ecpark.obd.activity.xh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;

public class RoutePlanActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(), so a null value marks the binding as already
   * released.
   */
  private RoutePlanActivity target;

  /**
   * Each clickable view is kept so unbind() can remove its listener; all seven are assigned in the
   * constructor, so none is null when unbind() runs.
   */
  private View startClickView;
  private View endClickView;
  private View openClickView;
  private View rightImageClickView;
  private View resetClickView;
  private View scaleEnlargeClickView;
  private View scaleShrinkClickView;

  @UiThread
  public RoutePlanActivity_ViewBinding(RoutePlanActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookup throws if the id is absent from source or the view is not a
    // LinearLayout, so a layout change fails here at bind time rather than later as a null field.
    target.llActRouteContainer = Utils.findRequiredViewAsType(source, R.id.llActRouteContainer, "field 'llActRouteContainer'", LinearLayout.class);
    target.llActRouteBottom = Utils.findRequiredViewAsType(source, R.id.llActRouteBottom, "field 'llActRouteBottom'", LinearLayout.class);
    target.tvActRouteLocationTitle = Utils.findRequiredViewAsType(source, R.id.tvActRouteLocationTitle, "field 'tvActRouteLocationTitle'", TextView.class);
    target.tvActRouteLocationAddress = Utils.findRequiredViewAsType(source, R.id.tvActRouteLocationAddress, "field 'tvActRouteLocationAddress'", TextView.class);
    // The description names both the field and the onClick method so a failed lookup reports both
    // uses of this view. The view is found untyped and then cast, because the same reference is
    // also needed for the listener.
    view = Utils.findRequiredView(source, R.id.tvActRouteStart, "field 'tvActRouteStart' and method 'onClick'");
    target.tvActRouteStart = Utils.castView(view, R.id.tvActRouteStart, "field 'tvActRouteStart'", TextView.class);
    startClickView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // rapid double tap reaches onClick once; the activity tells the views apart by the View passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActRouteEnd, "field 'tvActRouteEnd' and method 'onClick'");
    target.tvActRouteEnd = Utils.castView(view, R.id.tvActRouteEnd, "field 'tvActRouteEnd'", TextView.class);
    endClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActRouteOpen, "field 'btnActRouteOpen' and method 'onClick'");
    target.btnActRouteOpen = Utils.castView(view, R.id.btnActRouteOpen, "field 'btnActRouteOpen'", Button.class);
    openClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The map view is bound as a plain field with no click handling.
    target.mvActRoute = Utils.findRequiredViewAsType(source, R.id.mvActRoute, "field 'mvActRoute'", MapView.class);
    target.ivActRouteErr = Utils.findRequiredViewAsType(source, R.id.ivActRouteErr, "field 'ivActRouteErr'", ImageView.class);
    target.tvActRouteErrText = Utils.findRequiredViewAsType(source, R.id.tvActRouteErrText, "field 'tvActRouteErrText'", TextView.class);
    // The activity has no field for this view, so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.ivActRouteRightImage, "method 'onClick'");
    rightImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtActRouteReset, "method 'onClick'");
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtActRouteScaleEnlarge, "method 'onClick'");
    scaleEnlargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtActRouteScaleShrink, "method 'onClick'");
    scaleShrinkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RoutePlanActivity target = this.target;
    // A second unbind() call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding counts as released even if a later
    // step throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.llActRouteContainer = null;
    target.llActRouteBottom = null;
    target.tvActRouteLocationTitle = null;
    target.tvActRouteLocationAddress = null;
    target.tvActRouteStart = null;
    target.tvActRouteEnd = null;
    target.btnActRouteOpen = null;
    target.mvActRoute = null;
    target.ivActRouteErr = null;
    target.tvActRouteErrText = null;

    // Removing each listener breaks the link from the view back to this binding's target.
    startClickView.setOnClickListener(null);
    startClickView = null;
    endClickView.setOnClickListener(null);
    endClickView = null;
    openClickView.setOnClickListener(null);
    openClickView = null;
    rightImageClickView.setOnClickListener(null);
    rightImageClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
    scaleEnlargeClickView.setOnClickListener(null);
    scaleEnlargeClickView = null;
    scaleShrinkClickView.setOnClickListener(null);
    scaleShrinkClickView = null;
  }
}
