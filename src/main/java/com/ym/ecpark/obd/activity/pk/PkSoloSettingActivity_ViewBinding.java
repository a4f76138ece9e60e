/*
 * Binds PkSoloSettingActivity's views. Four fields are looked up by id and cast. The date row is
 * stored both on the activity and here, and it gets a debounced click listener that calls the
 * activity's onClick. unbind must run only once; it nulls the fields and removes that listener.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PkSoloSettingActivity_ViewBinding implements Unbinder {
  private PkSoloSettingActivity target;

  /**
   * Kept so that unbind can still remove the click listener after it has nulled the activity's own
   * reference to this row.
   */
  private View rlDateView;

  @UiThread
  public PkSoloSettingActivity_ViewBinding(PkSoloSettingActivity target, View source) {
    this.target = target;

    target.llActPkSoloSettingParent = Utils.findRequiredView(source, R.id.llActPkSoloSettingParent, "field 'llActPkSoloSettingParent'");
    target.tvActPkSoloSettingDate = Utils.findRequiredViewAsType(source, R.id.tvActPkSoloSettingDate, "field 'tvActPkSoloSettingDate'", TextView.class);
    target.tvActPkSoloSettingDateTitle = Utils.findRequiredViewAsType(source, R.id.tvActPkSoloSettingDateTitle, "field 'tvActPkSoloSettingDateTitle'", TextView.class);
    target.cbActPkSoloSettingAutoMatch = Utils.findRequiredViewAsType(source, R.id.cbActPkSoloSettingAutoMatch, "field 'cbActPkSoloSettingAutoMatch'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlActPkSoloSettingDate, "field 'rlActPkSoloSettingDate' and method 'onClick'");
    target.rlActPkSoloSettingDate = view;
    rlDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PkSoloSettingActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind throws instead of clearing the
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llActPkSoloSettingParent = null;
    target.tvActPkSoloSettingDate = null;
    target.tvActPkSoloSettingDateTitle = null;
    target.cbActPkSoloSettingAutoMatch = null;
    target.rlActPkSoloSettingDate = null;

    rlDateView.setOnClickListener(null);
    rlDateView = null;
  }
}
