/*
 * Connects TotalMileageNewActivity's fields and click handling to its inflated layout, and
 * releases them again. The constructor finds each required view by id, fills the five fields, and
 * attaches debouncing listeners that send taps on tvActMileageTips and rlActMileageCurrent to the
 * activity's onClick. unbind clears the target and every field, then removes both listeners; a
 * second call throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TotalMileageNewActivity_ViewBinding implements Unbinder {
  private TotalMileageNewActivity target;

  /**
   * rlActMileageCurrent has no field in the activity, so this reference is the only handle used to
   * remove its listener.
   */
  private View viewActMileageCurrent;

  private View viewActMileageTips;

  @UiThread
  public TotalMileageNewActivity_ViewBinding(final TotalMileageNewActivity target, View source) {
    this.target = target;

    View view;
    target.mRlActMileageMode = Utils.findRequiredView(source, R.id.rlActMileageMode, "field 'mRlActMileageMode'");
    // The tips view is both a field and a click target, so it is found once, cast to TextView, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvActMileageTips, "field 'mTvActMileageTips' and method 'onClick'");
    target.mTvActMileageTips = Utils.castView(view, R.id.tvActMileageTips, "field 'mTvActMileageTips'", TextView.class);
    viewActMileageTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvActMileageCurrentValue = Utils.findRequiredViewAsType(source, R.id.tvActMileageCurrentValue, "field 'mTvActMileageCurrentValue'", TextView.class);
    target.mTvActMileageMode = Utils.findRequiredViewAsType(source, R.id.tvActMileageMode, "field 'mTvActMileageMode'", TextView.class);
    target.mLlMileageContent = Utils.findRequiredView(source, R.id.llMileageContent, "field 'mLlMileageContent'");
    view = Utils.findRequiredView(source, R.id.rlActMileageCurrent, "method 'onClick'");
    viewActMileageCurrent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TotalMileageNewActivity target = this.target;
    // Setting the target to null marks the binding as cleared, which makes a repeated unbind fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlActMileageMode = null;
    target.mTvActMileageTips = null;
    target.mTvActMileageCurrentValue = null;
    target.mTvActMileageMode = null;
    target.mLlMileageContent = null;

    viewActMileageTips.setOnClickListener(null);
    viewActMileageTips = null;
    viewActMileageCurrent.setOnClickListener(null);
    viewActMileageCurrent = null;
  }
}
