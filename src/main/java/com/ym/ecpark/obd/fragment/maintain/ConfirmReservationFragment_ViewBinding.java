/*
 * Wires ConfirmReservationFragment to its layout: the constructor looks up ten required TextViews
 * by id and assigns them to the fragment's fields, then puts a debounced click listener on the
 * confirm button that forwards to the fragment's onClick. unbind reverses this and may run only
 * once, since a second call finds target null and throws.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

/**
 * Holds the fragment only between construction and unbind; the null check in unbind depends on
 * this field being cleared there.
 */
public class ConfirmReservationFragment_ViewBinding implements Unbinder {
  private ConfirmReservationFragment target;

  private View confirmButtonView;

  @UiThread
  public ConfirmReservationFragment_ViewBinding(final ConfirmReservationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not a TextView, using the
    // quoted field name in its error text.
    target.confirmReservationName = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_name, "field 'confirmReservationName'", TextView.class);
    target.confirmReservationPhone = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_phone, "field 'confirmReservationPhone'", TextView.class);
    target.confirmReservationCar = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_car, "field 'confirmReservationCar'", TextView.class);
    target.confirmReservationMileage = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_mileage, "field 'confirmReservationMileage'", TextView.class);
    target.confirmReservationShop = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_shop, "field 'confirmReservationShop'", TextView.class);
    target.confirmReservationCounselor = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_counselor, "field 'confirmReservationCounselor'", TextView.class);
    target.confirmReservationSetMeal = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_set, "field 'confirmReservationSetMeal'", TextView.class);
    target.confirmReservationSetMealTitle = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_set_title, "field 'confirmReservationSetMealTitle'", TextView.class);
    target.confirmReservationTime = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_time, "field 'confirmReservationTime'", TextView.class);
    target.confirmReservationRemark = Utils.findRequiredViewAsType(source, R.id.fragment_confirm_reservation_remark, "field 'confirmReservationRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_confirm_reservation_btn, "method 'onClick'");
    // The button is kept here so unbind can detach its listener; the fragment has no field for it.
    confirmButtonView = view;
    // The debouncing listener ignores repeated clicks in quick succession, which limits double
    // submissions from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmReservationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of clearing the
    // fields twice.
    this.target = null;

    target.confirmReservationName = null;
    target.confirmReservationPhone = null;
    target.confirmReservationCar = null;
    target.confirmReservationMileage = null;
    target.confirmReservationShop = null;
    target.confirmReservationCounselor = null;
    target.confirmReservationSetMeal = null;
    target.confirmReservationSetMealTitle = null;
    target.confirmReservationTime = null;
    target.confirmReservationRemark = null;

    // Removing the listener drops the button's reference back to this binding and through it to
    // the fragment.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
