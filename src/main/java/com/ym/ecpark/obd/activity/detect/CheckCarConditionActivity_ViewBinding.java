/*
 * Connects the views of CheckCarConditionActivity to its annotated fields using ButterKnife. The
 * constructor looks up each field by id in the source view and assigns it; the required lookups
 * fail with an exception when a view is missing or has the wrong type. It also wires the
 * temperature frame to the activity's onClick through a debouncing listener. unbind clears every
 * field and that listener, and may be called once.
 */
package com.ym.ecpark.obd.activity.detect;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CheckCarConditionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CheckCarConditionActivity target;

  /**
   * Keeps the frame view separately so unbind can still remove its click listener after clearing
   * the activity's field.
   */
  private View flActCheckCarTempView;

  @UiThread
  public CheckCarConditionActivity_ViewBinding(CheckCarConditionActivity target, View source) {
    this.target = target;

    View view;
    target.llContentContainer2 = Utils.findRequiredView(source, R.id.llContentContainer2, "field 'llContentContainer2'");
    target.llContentContainer3 = Utils.findRequiredView(source, R.id.llContentContainer3, "field 'llContentContainer3'");
    target.glTempContainer = Utils.findRequiredViewAsType(source, R.id.glTempContainer, "field 'glTempContainer'", GridLayout.class);
    target.cbActCheckCarTemp = Utils.findRequiredViewAsType(source, R.id.cbActCheckCarTemp, "field 'cbActCheckCarTemp'", CheckBox.class);
    target.tvActCheckCarTempTip = Utils.findRequiredViewAsType(source, R.id.tvActCheckCarTempTip, "field 'tvActCheckCarTempTip'", TextView.class);
    target.tvActCheckCarTempValue = Utils.findRequiredViewAsType(source, R.id.tvActCheckCarTempValue, "field 'tvActCheckCarTempValue'", TextView.class);
    target.tvActCheckCarTempName = Utils.findRequiredViewAsType(source, R.id.tvActCheckCarTempName, "field 'tvActCheckCarTempName'", TextView.class);
    target.tvActCheckCarValue = Utils.findRequiredViewAsType(source, R.id.tvActCheckCarValue, "field 'tvActCheckCarValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flActCheckCarTemp, "field 'flActCheckCarTemp' and method 'onClick'");
    target.flActCheckCarTemp = view;
    flActCheckCarTempView = view;
    // The debouncing listener ignores repeated clicks that arrive before its re-enable step runs,
    // then forwards the click to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvActCheckCarDataDefinition = Utils.findRequiredViewAsType(source, R.id.tvActCheckCarDataDefinition, "field 'tvActCheckCarDataDefinition'", TextView.class);
    target.tvActCheckCarDataRange = Utils.findRequiredViewAsType(source, R.id.tvActCheckCarDataRange, "field 'tvActCheckCarDataRange'", TextView.class);
    target.tvActCheckCarUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvActCheckCarUpdateTime, "field 'tvActCheckCarUpdateTime'", TextView.class);
    target.tvActCheckCarName = Utils.findRequiredViewAsType(source, R.id.tvActCheckCarName, "field 'tvActCheckCarName'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckCarConditionActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContentContainer2 = null;
    target.llContentContainer3 = null;
    target.glTempContainer = null;
    target.cbActCheckCarTemp = null;
    target.tvActCheckCarTempTip = null;
    target.tvActCheckCarTempValue = null;
    target.tvActCheckCarTempName = null;
    target.tvActCheckCarValue = null;
    target.flActCheckCarTemp = null;
    target.tvActCheckCarDataDefinition = null;
    target.tvActCheckCarDataRange = null;
    target.tvActCheckCarUpdateTime = null;
    target.tvActCheckCarName = null;

    // Uses the stored reference, because target.flActCheckCarTemp has just been set to null.
    flActCheckCarTempView.setOnClickListener(null);
    flActCheckCarTempView = null;
  }
}
