/*
 * Binds the upkeep info fragment's name, remark, time and next views into its fields. It sends
 * clicks on the time field and the next button to the fragment's onClick, which branches on view
 * id. The two clickable views are kept so unbind can remove their listeners. The edit texts get no
 * listener here, because the fragment adds its own text watcher. unbind sets the target to null
 * first, so a second call throws.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ReservationUpkeepInfoFragment_ViewBinding implements Unbinder {
  private ReservationUpkeepInfoFragment target;

  /**
   * Kept only so unbind can clear this view's click listener.
   */
  private View viewReservationInfoTime;

  private View viewReservationInfoNext;

  @UiThread
  public ReservationUpkeepInfoFragment_ViewBinding(final ReservationUpkeepInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is not in source; the quoted text names the field in that
    // error message.
    target.reservationInfoName = Utils.findRequiredViewAsType(source, R.id.fragment_reservation_info_name, "field 'reservationInfoName'", EditText.class);
    target.reservationInfoRemark = Utils.findRequiredViewAsType(source, R.id.fragment_reservation_info_remark, "field 'reservationInfoRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_reservation_info_time, "field 'reservationInfoTime' and method 'onClick'");
    target.reservationInfoTime = Utils.castView(view, R.id.fragment_reservation_info_time, "field 'reservationInfoTime'", TextView.class);
    viewReservationInfoTime = view;
    // Debouncing drops a click that arrives while an earlier one is still being handled, so a
    // double tap on the time field does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reservation_info_next, "field 'reservationInfoNext' and method 'onClick'");
    target.reservationInfoNext = Utils.castView(view, R.id.fragment_reservation_info_next, "field 'reservationInfoNext'", TextView.class);
    viewReservationInfoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ReservationUpkeepInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reservationInfoName = null;
    target.reservationInfoRemark = null;
    target.reservationInfoTime = null;
    target.reservationInfoNext = null;

    // Clearing the listeners releases the anonymous classes that hold the fragment.
    viewReservationInfoTime.setOnClickListener(null);
    viewReservationInfoTime = null;
    viewReservationInfoNext.setOnClickListener(null);
    viewReservationInfoNext = null;
  }
}
