/*
 * Wires a ShakeSensitivityActivity to its layout: each view is looked up by resource id in the
 * source view and stored on a field of the target. The three sensitivity item views also get
 * debounced click listeners that forward to the target's onClick. unbind undoes this by nulling
 * every field it set on the target and detaching the three listeners. It may run only once; a
 * second call throws IllegalStateException because the target reference is already null.
 */
package com.ym.ecpark.obd.activity.remind;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ShakeSensitivityActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards is what marks the bindings as cleared.
   */
  private ShakeSensitivityActivity target;

  /**
   * The binding keeps its own references to the three clickable views so unbind can still reach
   * them to remove their listeners after the target's fields are nulled.
   */
  private View viewSensitivityLow;

  private View viewSensitivityMiddle;

  private View viewSensitivityHigh;

  /**
   * Must run on the UI thread because it reads views and sets listeners on them; any missing id
   * makes the required-view lookups throw, so construction fails instead of leaving a null field.
   */
  @UiThread
  public ShakeSensitivityActivity_ViewBinding(final ShakeSensitivityActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, and Butter Knife puts
    // it into the exception message when the view is absent.
    view = Utils.findRequiredView(source, R.id.item_remind_safe_shake_sensitivity_low, "field 'itemSensitivityLow' and method 'onClick'");
    target.itemSensitivityLow = view;
    viewSensitivityLow = view;
    // The debouncing listener suppresses rapid repeated clicks; all three items call the same
    // onClick and pass the clicked view, so that one handler can tell the items apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_remind_safe_shake_sensitivity_middle, "field 'itemSensitivityMiddle' and method 'onClick'");
    target.itemSensitivityMiddle = view;
    viewSensitivityMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_remind_safe_shake_sensitivity_high, "field 'itemSensitivityHigh' and method 'onClick'");
    target.itemSensitivityHigh = view;
    viewSensitivityHigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // findRequiredViewAsType also casts to the given class and throws if the view found under the
    // id has a different type.
    target.ivSensitivityLow = Utils.findRequiredViewAsType(source, R.id.iv_remind_safe_shake_sensitivity_low, "field 'ivSensitivityLow'", ImageView.class);
    target.ivSensitivityMiddle = Utils.findRequiredViewAsType(source, R.id.iv_remind_safe_shake_sensitivity_middle, "field 'ivSensitivityMiddle'", ImageView.class);
    target.ivSensitivityHigh = Utils.findRequiredViewAsType(source, R.id.iv_remind_safe_shake_sensitivity_high, "field 'ivSensitivityHigh'", ImageView.class);
    target.pbSensitivityHigh = Utils.findRequiredViewAsType(source, R.id.pb_remind_safe_shake_sensitivity_high, "field 'pbSensitivityHigh'", ProgressBar.class);
    target.pbSensitivityLow = Utils.findRequiredViewAsType(source, R.id.pb_remind_safe_shake_sensitivity_low, "field 'pbSensitivityLow'", ProgressBar.class);
    target.pbSensitivityMiddle = Utils.findRequiredViewAsType(source, R.id.pb_remind_safe_shake_sensitivity_middle, "field 'pbSensitivityMiddle'", ProgressBar.class);
    // These six views come from ids with a different prefix from the ones above but are bound the
    // same way.
    target.ivVibrationSensitivityHigh = Utils.findRequiredViewAsType(source, R.id.iv_security_vibration_sensitivity_high, "field 'ivVibrationSensitivityHigh'", ImageView.class);
    target.ivVibrationSensitivityMid = Utils.findRequiredViewAsType(source, R.id.iv_security_vibration_sensitivity_mid, "field 'ivVibrationSensitivityMid'", ImageView.class);
    target.ivVibrationSensitivityLow = Utils.findRequiredViewAsType(source, R.id.iv_security_vibration_sensitivity_low, "field 'ivVibrationSensitivityLow'", ImageView.class);
    target.tvVibrationSensitivityHigh = Utils.findRequiredViewAsType(source, R.id.tv_security_vibration_sensitivity_high, "field 'tvVibrationSensitivityHigh'", TextView.class);
    target.tvVibrationSensitivityMid = Utils.findRequiredViewAsType(source, R.id.tv_security_vibration_sensitivity_middle, "field 'tvVibrationSensitivityMid'", TextView.class);
    target.tvVibrationSensitivityLow = Utils.findRequiredViewAsType(source, R.id.tv_security_vibration_sensitivity_low, "field 'tvVibrationSensitivityLow'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the target's fields be cleared after this.target has already been set to
    // null.
    ShakeSensitivityActivity target = this.target;
    // Calling unbind twice is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSensitivityLow = null;
    target.itemSensitivityMiddle = null;
    target.itemSensitivityHigh = null;
    target.ivSensitivityLow = null;
    target.ivSensitivityMiddle = null;
    target.ivSensitivityHigh = null;
    target.pbSensitivityHigh = null;
    target.pbSensitivityLow = null;
    target.pbSensitivityMiddle = null;
    target.ivVibrationSensitivityHigh = null;
    target.ivVibrationSensitivityMid = null;
    target.ivVibrationSensitivityLow = null;
    target.tvVibrationSensitivityHigh = null;
    target.tvVibrationSensitivityMid = null;
    target.tvVibrationSensitivityLow = null;

    // The anonymous listeners capture the target, so removing them stops the views from keeping
    // the activity reachable after unbind.
    viewSensitivityLow.setOnClickListener(null);
    viewSensitivityLow = null;
    viewSensitivityMiddle.setOnClickListener(null);
    viewSensitivityMiddle = null;
    viewSensitivityHigh.setOnClickListener(null);
    viewSensitivityHigh = null;
  }
}
