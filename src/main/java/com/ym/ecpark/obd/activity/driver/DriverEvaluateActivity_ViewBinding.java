/*
 * Butter Knife binding for DriverEvaluateActivity. The constructor looks up each annotated view by
 * id inside the given root view, checks its type and stores it in the activity's matching field;
 * unbind clears those fields again. The binding only assigns fields, and click listeners are
 * attached by the activity's own init. The constructor must run before any code reads the fields,
 * and unbind may succeed only once per binding.
 */
package com.ym.ecpark.obd.activity.driver;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.DrawView;
import com.ym.ecpark.obd.widget.RoundFrameLayout;

/**
 * Implements Unbinder so the owner can release its view references through a single unbind call.
 */
public class DriverEvaluateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private DriverEvaluateActivity target;

  /**
   * Views are looked up and stored on the main thread; source is the root view searched for every
   * id.
   */
  @UiThread
  public DriverEvaluateActivity_ViewBinding(DriverEvaluateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field text names the field in that error. Each id here must
    // match the @BindView id on the activity's field.
    target.mRecordRlayout = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_record_rlayout, "field 'mRecordRlayout'", RelativeLayout.class);
    target.mRecordTv = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_record_value_tv, "field 'mRecordTv'", TextView.class);
    target.mMileageRlayout = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_mileage_rlayout, "field 'mMileageRlayout'", RelativeLayout.class);
    target.mMileageTv = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_mileage_value_tv, "field 'mMileageTv'", TextView.class);
    target.mHasNewRecordImg = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_has_new_record_img, "field 'mHasNewRecordImg'", ImageView.class);
    target.mHasUpdateMileageImg = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_has_update_mileage_img, "field 'mHasUpdateMileageImg'", ImageView.class);
    target.mRecordLy = Utils.findRequiredViewAsType(source, R.id.driver_evaluateing_record_ly, "field 'mRecordLy'", FrameLayout.class);
    target.mHotCarImgbtn = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_hot_car_imgbtn, "field 'mHotCarImgbtn'", ImageButton.class);
    target.mHotCarTv = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_hot_car_value_tv, "field 'mHotCarTv'", TextView.class);
    target.mHotCarLy = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_hot_car_llayout, "field 'mHotCarLy'", LinearLayout.class);
    target.mIdleImgbtn = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_idle_imgbtn, "field 'mIdleImgbtn'", ImageButton.class);
    target.mIdleTv = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_idle_value_tv, "field 'mIdleTv'", TextView.class);
    target.mIdleLy = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_idle_llayout, "field 'mIdleLy'", LinearLayout.class);
    target.mUrgentThrottleImgbtn = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_urgent_throttle_imgbtn, "field 'mUrgentThrottleImgbtn'", ImageButton.class);
    target.mUrgentThrottleTv = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_urgent_throttle_tv, "field 'mUrgentThrottleTv'", TextView.class);
    target.mUrgentThrottleLy = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_urgent_throttle_llayout, "field 'mUrgentThrottleLy'", LinearLayout.class);
    target.mEmergencyBrakesImgbtn = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_emergency_brakes_imgbtn, "field 'mEmergencyBrakesImgbtn'", ImageButton.class);
    target.mEmergencyBrakesTv = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_emergency_brakes_tv, "field 'mEmergencyBrakesTv'", TextView.class);
    target.mEmergencyBrakesLy = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_emergency_brakes_llayout, "field 'mEmergencyBrakesLy'", LinearLayout.class);
    target.mDrivingOverallImg = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_driving_overall_img, "field 'mDrivingOverallImg'", ImageView.class);
    target.mDrawView = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_drawview, "field 'mDrawView'", DrawView.class);
    target.mNodataImg = Utils.findRequiredViewAsType(source, R.id.driverevaluating_nodate_img, "field 'mNodataImg'", ImageView.class);
    target.mEvaluatingContainer = Utils.findRequiredViewAsType(source, R.id.driver_evaluating_container, "field 'mEvaluatingContainer'", LinearLayout.class);
    // Cast to the app's RoundFrameLayout to match the field type; if the layout uses another view
    // class there, binding fails at this line.
    target.mOilTipsContainer = Utils.findRequiredViewAsType(source, R.id.rflActDriverOilTips, "field 'mOilTipsContainer'", RoundFrameLayout.class);
  }

  @Override
  public void unbind() {
    DriverEvaluateActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    // Each field assigned in the constructor is set back to null here; a field added to one list
    // must also be added to the other.
    target.mRecordRlayout = null;
    target.mRecordTv = null;
    target.mMileageRlayout = null;
    target.mMileageTv = null;
    target.mHasNewRecordImg = null;
    target.mHasUpdateMileageImg = null;
    target.mRecordLy = null;
    target.mHotCarImgbtn = null;
    target.mHotCarTv = null;
    target.mHotCarLy = null;
    target.mIdleImgbtn = null;
    target.mIdleTv = null;
    target.mIdleLy = null;
    target.mUrgentThrottleImgbtn = null;
    target.mUrgentThrottleTv = null;
    target.mUrgentThrottleLy = null;
    target.mEmergencyBrakesImgbtn = null;
    target.mEmergencyBrakesTv = null;
    target.mEmergencyBrakesLy = null;
    target.mDrivingOverallImg = null;
    target.mDrawView = null;
    target.mNodataImg = null;
    target.mEvaluatingContainer = null;
    target.mOilTipsContainer = null;
  }
}
