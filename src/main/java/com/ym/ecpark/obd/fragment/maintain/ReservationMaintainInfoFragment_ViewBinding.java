/*
 * Binds the reservation info fragment's views into its fields and sends clicks on the type row,
 * the next button and the time field to the fragment's one onClick, which tells them apart by view
 * id. The constructor looks up each view in the source hierarchy and casts it to its field's type.
 * It keeps the three clickable views so unbind can remove their listeners. unbind may run only
 * once after construction; it sets the fragment's fields to null and clears the listeners, so the
 * views no longer reach back into the fragment.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ReservationMaintainInfoFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private ReservationMaintainInfoFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewReservationInfoType;

  private View viewReservationNextBtn;

  private View viewReservationInfoTime;

  @UiThread
  public ReservationMaintainInfoFragment_ViewBinding(final ReservationMaintainInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source, and the quoted text names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.fragment_reservation_info_type, "field 'reservationInfoType' and method 'onClick'");
    target.reservationInfoType = Utils.castView(view, R.id.fragment_reservation_info_type, "field 'reservationInfoType'", LinearLayout.class);
    viewReservationInfoType = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.reservationInfoTypeTv = Utils.findRequiredViewAsType(source, R.id.fragment_reservation_info_type_tv, "field 'reservationInfoTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_reservation_info_next, "field 'reservationNextBtn' and method 'onClick'");
    target.reservationNextBtn = Utils.castView(view, R.id.fragment_reservation_info_next, "field 'reservationNextBtn'", TextView.class);
    viewReservationNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.reservationInfoName = Utils.findRequiredViewAsType(source, R.id.fragment_reservation_info_name, "field 'reservationInfoName'", EditText.class);
    target.reservationInfoRemark = Utils.findRequiredViewAsType(source, R.id.fragment_reservation_info_remark, "field 'reservationInfoRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_reservation_info_time, "field 'reservationInfoTime' and method 'onClick'");
    target.reservationInfoTime = Utils.castView(view, R.id.fragment_reservation_info_time, "field 'reservationInfoTime'", TextView.class);
    viewReservationInfoTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ReservationMaintainInfoFragment target = this.target;
    // A second call fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reservationInfoType = null;
    target.reservationInfoTypeTv = null;
    target.reservationNextBtn = null;
    target.reservationInfoName = null;
    target.reservationInfoRemark = null;
    target.reservationInfoTime = null;

    // Removing each listener drops the anonymous class's reference to the fragment.
    viewReservationInfoType.setOnClickListener(null);
    viewReservationInfoType = null;
    viewReservationNextBtn.setOnClickListener(null);
    viewReservationNextBtn = null;
    viewReservationInfoTime.setOnClickListener(null);
    viewReservationInfoTime = null;
  }
}
