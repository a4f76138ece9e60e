/*
 * Looks up nineteen views in MyTracksActivity's layout by id and stores each one in the matching
 * activity field; nothing here handles clicks. Each lookup also checks the view's class, so an id
 * that points at a different widget fails when binding runs, not later when the field is used. The
 * binding holds the activity only from construction until unbind, and a second unbind throws. The
 * constructor must run on the UI thread after the layout has been set.
 */
package com.ym.ecpark.obd.activity.track;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.calendarpicker.CustomCalendar;
import com.ym.ecpark.obd.widget.calendarpicker.WeekPicker;

public class MyTracksActivity_ViewBinding implements Unbinder {
  private MyTracksActivity target;

  @UiThread
  public MyTracksActivity_ViewBinding(MyTracksActivity target, View source) {
    this.target = target;

    // Every id is required. The lookups run in order, so a missing id throws partway through, with
    // an error naming the field, leaving the earlier fields set and the later ones untouched.
    target.mTracksRv = Utils.findRequiredViewAsType(source, R.id.rvActMyTracks, "field 'mTracksRv'", RecyclerView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackDate, "field 'mDateTv'", TextView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackScore, "field 'mScoreTv'", TextView.class);
    target.mSpeedingTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackSpeeding, "field 'mSpeedingTv'", TextView.class);
    target.mSharpTurnTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackSharpTurn, "field 'mSharpTurnTv'", TextView.class);
    target.mRapidAccelerationTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackRapidAcceleration, "field 'mRapidAccelerationTv'", TextView.class);
    target.mRapidDecelerationTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackRapidDeceleration, "field 'mRapidDecelerationTv'", TextView.class);
    target.mMileageTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackMileage, "field 'mMileageTv'", TextView.class);
    target.mDurationHTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackDurationH, "field 'mDurationHTv'", TextView.class);
    target.mDurationHHTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackDurationHH, "field 'mDurationHHTv'", TextView.class);
    target.mDurationMTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackDurationM, "field 'mDurationMTv'", TextView.class);
    target.mFuelTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackFuel, "field 'mFuelTv'", TextView.class);
    target.mCO2Tv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackCO2, "field 'mCO2Tv'", TextView.class);
    target.mScoreRl = Utils.findRequiredViewAsType(source, R.id.rlActMyTrackScore, "field 'mScoreRl'", RelativeLayout.class);
    target.mDataLl = Utils.findRequiredViewAsType(source, R.id.llActMyTrackData, "field 'mDataLl'", LinearLayout.class);
    target.mTodayTrackTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackTodayTrack, "field 'mTodayTrackTv'", TextView.class);
    target.mNoneDataTv = Utils.findRequiredViewAsType(source, R.id.tvActMyTrackNoneData, "field 'mNoneDataTv'", TextView.class);
    // WeekPicker and CustomCalendar are project widget classes; the typed lookup needs the layout
    // to declare exactly these classes, or subclasses of them, at these ids.
    target.mWeekPicker = Utils.findRequiredViewAsType(source, R.id.wpActMyTrackWeeks, "field 'mWeekPicker'", WeekPicker.class);
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendarActMyTracks, "field 'mCalendar'", CustomCalendar.class);
  }

  @Override
  public void unbind() {
    MyTracksActivity target = this.target;
    // A null target means unbind already ran; because target is cleared right after this check, a
    // double unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views, so the activity keeps no reference to a layout that
    // has been torn down. This list must match the constructor's, one line for each bound field,
    // or the missing view stays referenced.
    target.mTracksRv = null;
    target.mDateTv = null;
    target.mScoreTv = null;
    target.mSpeedingTv = null;
    target.mSharpTurnTv = null;
    target.mRapidAccelerationTv = null;
    target.mRapidDecelerationTv = null;
    target.mMileageTv = null;
    target.mDurationHTv = null;
    target.mDurationHHTv = null;
    target.mDurationMTv = null;
    target.mFuelTv = null;
    target.mCO2Tv = null;
    target.mScoreRl = null;
    target.mDataLl = null;
    target.mTodayTrackTv = null;
    target.mNoneDataTv = null;
    target.mWeekPicker = null;
    target.mCalendar = null;
  }
}
