/*
 * Wires VehicleUpkeepActivity's views. The constructor looks up the three text views by id,
 * assigns them to the activity's fields and routes clicks on the ignore view to onClick; unbind
 * undoes all of this, and only once.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class VehicleUpkeepActivity_ViewBinding implements Unbinder {
  private VehicleUpkeepActivity target;

  /**
   * Keeps the ignore view so unbind can detach its click listener.
   */
  private View view7f090158;

  @UiThread
  public VehicleUpkeepActivity_ViewBinding(final VehicleUpkeepActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.upkeepTraveledTv = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_upkeep_traveled, "field 'upkeepTraveledTv'", TextView.class);
    target.upkeepSuggestTv = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_upkeep_suggest, "field 'upkeepSuggestTv'", TextView.class);
    // A single lookup serves both the ignoreTv field and the click listener; castView then checks
    // that it is a TextView.
    view = Utils.findRequiredView(source, R.id.activity_vehicle_upkeep_ignore, "field 'ignoreTv' and method 'onClick'");
    target.ignoreTv = Utils.castView(view, R.id.activity_vehicle_upkeep_ignore, "field 'ignoreTv'", TextView.class);
    view7f090158 = view;
    // The debouncing listener drops clicks that arrive too close together before forwarding to
    // onClick, which limits duplicate ignore requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VehicleUpkeepActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upkeepTraveledTv = null;
    target.upkeepSuggestTv = null;
    target.ignoreTv = null;

    view7f090158.setOnClickListener(null);
    view7f090158 = null;
  }
}
