/*
 * Butter Knife binding for ReservationMaintainActivity. The constructor finds each required view
 * in source, stores it in the activity's fields, and sends clicks on the three step headers to the
 * activity's onClick. unbind reverses this by clearing the fields and detaching the listeners, and
 * it may run only once.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ReservationViewPager;

public class ReservationMaintainActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; being null marks the bindings as already
   * cleared.
   */
  private ReservationMaintainActivity target;

  /**
   * The header views are kept so unbind can detach their click listeners.
   */
  private View stepOneSpanView;

  private View stepTwoSpanView;

  private View stepThreeSpanView;

  @UiThread
  public ReservationMaintainActivity_ViewBinding(final ReservationMaintainActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong type, so
    // a layout mismatch fails here at bind time rather than as a later null.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_reservation_maintain_viewPager, "field 'mViewPager'", ReservationViewPager.class);
    target.stepOne = Utils.findRequiredViewAsType(source, R.id.activity_reservation_maintain_step_one, "field 'stepOne'", ImageView.class);
    target.stepTwo = Utils.findRequiredViewAsType(source, R.id.activity_reservation_maintain_step_two, "field 'stepTwo'", ImageView.class);
    target.stepThree = Utils.findRequiredViewAsType(source, R.id.activity_reservation_maintain_step_three, "field 'stepThree'", ImageView.class);
    target.stepOneIng = Utils.findRequiredViewAsType(source, R.id.activity_reservation_maintain_step_one_ing, "field 'stepOneIng'", ImageView.class);
    target.stepTwoIng = Utils.findRequiredViewAsType(source, R.id.activity_reservation_maintain_step_two_ing, "field 'stepTwoIng'", ImageView.class);
    target.stepThreeIng = Utils.findRequiredViewAsType(source, R.id.activity_reservation_maintain_step_three_ing, "field 'stepThreeIng'", ImageView.class);
    // One local variable is reused for all three headers, and each header calls the same onClick,
    // which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.activity_reservation_maintain_step_one_span, "method 'onClick'");
    stepOneSpanView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not switch pages
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_reservation_maintain_step_two_span, "method 'onClick'");
    stepTwoSpanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_reservation_maintain_step_three_span, "method 'onClick'");
    stepThreeSpanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields are, so a second call throws instead of touching a
    // released activity.
    ReservationMaintainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.stepOne = null;
    target.stepTwo = null;
    target.stepThree = null;
    target.stepOneIng = null;
    target.stepTwoIng = null;
    target.stepThreeIng = null;

    // Detaching the listeners stops the header views from keeping the activity reachable after
    // unbind.
    stepOneSpanView.setOnClickListener(null);
    stepOneSpanView = null;
    stepTwoSpanView.setOnClickListener(null);
    stepTwoSpanView = null;
    stepThreeSpanView.setOnClickListener(null);
    stepThreeSpanView = null;
  }
}
