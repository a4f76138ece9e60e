/*
 * Connects an EmergencyPoiActivity to its layout. The constructor stores the map view, the car
 * logo image, the POI list and the save text view in the activity's fields. Clicks on the save
 * view and on the search view go to the activity's single onClick, which tells them apart by id.
 * The search view is only clickable, so it gets a listener but no field. unbind clears the four
 * fields and both listeners, and throws if called a second time.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;

public class EmergencyPoiActivity_ViewBinding implements Unbinder {
  private EmergencyPoiActivity target;

  private View viewSaveBtn;

  private View viewSearch;

  @UiThread
  public EmergencyPoiActivity_ViewBinding(final EmergencyPoiActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.activity_emergency_poi_map, "field 'mMapView'", MapView.class);
    target.carLogo = Utils.findRequiredViewAsType(source, R.id.activity_emergency_poi_logo, "field 'carLogo'", ImageView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.activity_emergency_poi_list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'saveBtn'", TextView.class);
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a click target: the view is looked up for its listener and kept in viewSearch so unbind
    // can remove that listener.
    view = Utils.findRequiredView(source, R.id.activity_emergency_poi_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EmergencyPoiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.carLogo = null;
    target.mList = null;
    target.saveBtn = null;

    // Listeners are detached after the fields are cleared, so the views stop holding the activity
    // through the anonymous listeners.
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
