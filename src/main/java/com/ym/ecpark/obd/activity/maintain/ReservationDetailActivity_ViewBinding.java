/*
 * Connects ReservationDetailActivity to its layout. The constructor looks up every bound view in
 * source by id and stores it in the matching activity field. The quoted description names the
 * field in the error raised if a view is missing or of the wrong type. The action button is both a
 * field and a click target, and its taps reach the activity's onClick through a debouncing
 * listener that drops rapid repeats. unbind reverses all of this by clearing the twelve fields and
 * detaching the listener, and it may run only once.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ReservationDetailActivity_ViewBinding implements Unbinder {
  private ReservationDetailActivity target;

  /**
   * Held separately from the activity's field so that the listener can still be removed in unbind
   * after operateBtn is set to null.
   */
  private View operateBtnView;

  @UiThread
  public ReservationDetailActivity_ViewBinding(final ReservationDetailActivity target, View source) {
    this.target = target;

    View view;
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_status, "field 'statusTv'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_create_time, "field 'createTimeTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_type, "field 'typeTv'", TextView.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_shop_name, "field 'shopNameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_address, "field 'addressTv'", TextView.class);
    target.counselorNameTv = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_counselor_name, "field 'counselorNameTv'", TextView.class);
    target.setMealTv = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_set_meal, "field 'setMealTv'", TextView.class);
    target.arriveTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_arrive_time, "field 'arriveTimeTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_remark, "field 'remarkTv'", TextView.class);
    // Found as a plain View first because the same view serves both the operateBtn field and the
    // onClick binding; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.activity_reservation_detail_btn, "field 'operateBtn' and method 'onClick'");
    target.operateBtn = Utils.castView(view, R.id.activity_reservation_detail_btn, "field 'operateBtn'", TextView.class);
    operateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.setContainer = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_set_meal_container, "field 'setContainer'", LinearLayout.class);
    target.counselorContainer = Utils.findRequiredViewAsType(source, R.id.activity_reservation_detail_counselor_container, "field 'counselorContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReservationDetailActivity target = this.target;
    // Nulling target first makes a second call fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTv = null;
    target.createTimeTv = null;
    target.typeTv = null;
    target.shopNameTv = null;
    target.addressTv = null;
    target.counselorNameTv = null;
    target.setMealTv = null;
    target.arriveTimeTv = null;
    target.remarkTv = null;
    target.operateBtn = null;
    target.setContainer = null;
    target.counselorContainer = null;

    // Removing the listener stops the view from holding a reference back to the activity through
    // the anonymous callback.
    operateBtnView.setOnClickListener(null);
    operateBtnView = null;
  }
}
