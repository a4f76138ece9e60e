/*
 * Binds ReservationUpkeepActivity's pager and eight step icons from a root view into its
 * package-visible fields. It also attaches click handling to the four step header spans and
 * releases all of it in unbind. The constructor looks up each required view by id and casts it.
 * Each span gets a debouncing listener that forwards to the activity's single onClick, which
 * switches on the view id. The spans are kept here only so unbind can detach their listeners, and
 * unbind may run just once.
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

public class ReservationUpkeepActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set to null by unbind, which is how a second unbind is detected.
   */
  private ReservationUpkeepActivity target;

  /**
   * Header span views, held so unbind can remove the listeners it attached.
   */
  private View stepOneSpan;
  private View stepTwoSpan;
  private View stepThreeSpan;
  private View stepFourSpan;

  @UiThread
  public ReservationUpkeepActivity_ViewBinding(final ReservationUpkeepActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the id is missing or the view
    // has another type, so a layout mismatch fails at binding time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_reservation_upkeep_viewPager, "field 'mViewPager'", ReservationViewPager.class);
    target.stepOne = Utils.findRequiredViewAsType(source, R.id.activity_reservation_upkeep_step_one, "field 'stepOne'", ImageView.class);
    target.stepTwo = Utils.findRequiredViewAsType(source, R.id.activity_reservation_upkeep_step_two, "field 'stepTwo'", ImageView.class);
    target.stepThree = Utils.findRequiredViewAsType(source, R.id.activity_reservation_upkeep_step_three, "field 'stepThree'", ImageView.class);
    target.stepFour = Utils.findRequiredViewAsType(source, R.id.activity_reservation_upkeep_step_four, "field 'stepFour'", ImageView.class);
    target.stepOneIng = Utils.findRequiredViewAsType(source, R.id.activity_reservation_upkeep_step_one_ing, "field 'stepOneIng'", ImageView.class);
    target.stepTwoIng = Utils.findRequiredViewAsType(source, R.id.activity_reservation_upkeep_step_two_ing, "field 'stepTwoIng'", ImageView.class);
    target.stepThreeIng = Utils.findRequiredViewAsType(source, R.id.activity_reservation_upkeep_step_three_ing, "field 'stepThreeIng'", ImageView.class);
    target.stepFourIng = Utils.findRequiredViewAsType(source, R.id.activity_reservation_upkeep_step_four_ing, "field 'stepFourIng'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_reservation_upkeep_step_one_span, "method 'onClick'");
    stepOneSpan = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on a header triggers
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_reservation_upkeep_step_two_span, "method 'onClick'");
    stepTwoSpan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_reservation_upkeep_step_three_span, "method 'onClick'");
    stepThreeSpan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_reservation_upkeep_step_four_span, "method 'onClick'");
    stepFourSpan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReservationUpkeepActivity target = this.target;
    // A second unbind throws instead of passing silently; target is cleared before the fields so
    // any later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.stepOne = null;
    target.stepTwo = null;
    target.stepThree = null;
    target.stepFour = null;
    target.stepOneIng = null;
    target.stepTwoIng = null;
    target.stepThreeIng = null;
    target.stepFourIng = null;

    // Listeners are removed so the spans no longer keep the activity reachable after unbinding.
    stepOneSpan.setOnClickListener(null);
    stepOneSpan = null;
    stepTwoSpan.setOnClickListener(null);
    stepTwoSpan = null;
    stepThreeSpan.setOnClickListener(null);
    stepThreeSpan = null;
    stepFourSpan.setOnClickListener(null);
    stepFourSpan = null;
  }
}
