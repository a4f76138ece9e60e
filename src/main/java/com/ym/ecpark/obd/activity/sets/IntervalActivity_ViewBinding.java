/*
 * Binds IntervalActivity's mMySeekBar to the sets_interval_msb view and fails at bind time if that
 * view is missing or is not a MySeekbar. unbind clears target before the field, so a second call
 * throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.MySeekbar;

public class IntervalActivity_ViewBinding implements Unbinder {
  private IntervalActivity target;

  @UiThread
  public IntervalActivity_ViewBinding(IntervalActivity target, View source) {
    this.target = target;

    target.mMySeekBar = Utils.findRequiredViewAsType(source, R.id.sets_interval_msb, "field 'mMySeekBar'", MySeekbar.class);
  }

  @Override
  public void unbind() {
    IntervalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMySeekBar = null;
  }
}
