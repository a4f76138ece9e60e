/*
 * Connects ShakeSensWarningActivity to its inflated layout. The constructor looks up each view by
 * id, casts it into the activity's field, and routes clicks on four of them to the activity's
 * onClick. unbind undoes all of this in one pass. The four clickable views are also held in fields
 * here, so unbind can still detach their listeners after the activity's fields are cleared.
 */
package com.ym.ecpark.obd.activity.remind;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ShakeSensWarningActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so non-null means the bindings are live.
   */
  private ShakeSensWarningActivity target;

  /**
   * This and the next three fields hold, in order, the open button, checkbox, straight image and
   * extension image, kept only so unbind can remove their listeners.
   */
  private View view7f0902ea;

  private View view7f090349;

  private View view7f090a7b;

  private View view7f090a7a;

  @UiThread
  public ShakeSensWarningActivity_ViewBinding(final ShakeSensWarningActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method
    // from the description string; castView throws the same way if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_remind_safe_shakesens_warning_open, "field 'mBtnOpen' and method 'onClick'");
    target.mBtnOpen = Utils.castView(view, R.id.btn_remind_safe_shakesens_warning_open, "field 'mBtnOpen'", Button.class);
    view7f0902ea = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not reach
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_remind_safe_sensitivity_warning, "field 'mCbWarning' and method 'onClick'");
    target.mCbWarning = Utils.castView(view, R.id.cb_remind_safe_sensitivity_warning, "field 'mCbWarning'", CheckBox.class);
    view7f090349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remind_safe_shake_sensitivity_warning_straight, "field 'mIvStraight' and method 'onClick'");
    target.mIvStraight = Utils.castView(view, R.id.iv_remind_safe_shake_sensitivity_warning_straight, "field 'mIvStraight'", ImageView.class);
    view7f090a7b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remind_safe_shake_sensitivity_warning_extension, "field 'mIvExtension' and method 'onClick'");
    target.mIvExtension = Utils.castView(view, R.id.iv_remind_safe_shake_sensitivity_warning_extension, "field 'mIvExtension'", ImageView.class);
    view7f090a7a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The statement text has no click binding, so it is found and cast in one call and no
    // reference to it is kept here.
    target.statementTv = Utils.findRequiredViewAsType(source, R.id.act_remind_safe_tv_statement, "field 'statementTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ShakeSensWarningActivity target = this.target;
    // A second unbind fails with an exception instead of reaching the listener removals below,
    // whose fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOpen = null;
    target.mCbWarning = null;
    target.mIvStraight = null;
    target.mIvExtension = null;
    target.statementTv = null;

    // The listeners capture the activity, so clearing them stops the views from keeping it
    // reachable after unbind.
    view7f0902ea.setOnClickListener(null);
    view7f0902ea = null;
    view7f090349.setOnClickListener(null);
    view7f090349 = null;
    view7f090a7b.setOnClickListener(null);
    view7f090a7b = null;
    view7f090a7a.setOnClickListener(null);
    view7f090a7a = null;
  }
}
