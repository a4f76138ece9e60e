/*
 * Connects MaintenanceActivity's two tip icons, record list and refresh layout to views found by
 * id, and sends clicks on the upkeep, repair and "more" views to the activity's onClick. unbind
 * clears the four fields and detaches the three listeners. The clickable views have no fields in
 * the activity and are held only here.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MaintenanceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a second unbind uses that null to throw.
   */
  private MaintenanceActivity target;

  /**
   * This field and the next two are the only references to the clickable views, so unbind needs
   * them to remove the listeners.
   */
  private View view2131297564;

  private View view2131297562;

  private View view2131297560;

  @UiThread
  public MaintenanceActivity_ViewBinding(final MaintenanceActivity target, View source) {
    this.target = target;

    View view;
    target.vehicleUpkeepTip = Utils.findRequiredViewAsType(source, R.id.activity_maintenance_vehicle_upkeep_tip, "field 'vehicleUpkeepTip'", ImageView.class);
    target.vehicleMaintainTip = Utils.findRequiredViewAsType(source, R.id.activity_maintenance_vehicle_maintain_tip, "field 'vehicleMaintainTip'", ImageView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.activity_maintenance_order_list, "field 'mList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_maintenance_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The description text appears in the exception if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.activity_maintenance_vehicle_upkeep, "method 'onClick'");
    view2131297564 = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_maintenance_vehicle_maintain, "method 'onClick'");
    view2131297562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_maintenance_order_more, "method 'onClick'");
    view2131297560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaintenanceActivity target = this.target;
    // A second unbind throws rather than failing on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleUpkeepTip = null;
    target.vehicleMaintainTip = null;
    target.mList = null;
    target.refreshLayout = null;

    // The listeners are removed after the activity's fields are cleared, and each saved view is
    // nulled so this binding no longer holds it.
    view2131297564.setOnClickListener(null);
    view2131297564 = null;
    view2131297562.setOnClickListener(null);
    view2131297562 = null;
    view2131297560.setOnClickListener(null);
    view2131297560 = null;
  }
}
