/*
 * Binds the pk group settings screen: the constructor finds the city label and assigns it to the
 * activity, and routes clicks on the city row to the activity's onClick through a debouncing
 * listener; unbind clears both and throws if called twice.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PkOfficialGroupSettingActivity_ViewBinding implements Unbinder {
  private PkOfficialGroupSettingActivity target;

  /**
   * Kept only so unbind can detach the city row's listener, since the activity holds no field for
   * that row.
   */
  private View view7f090e8a;

  @UiThread
  public PkOfficialGroupSettingActivity_ViewBinding(final PkOfficialGroupSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvActPkOfficialGroupSettingCity = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupSettingCity, "field 'tvActPkOfficialGroupSettingCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlActPkOfficialGroupSettingCity, "method 'onClick'");
    view7f090e8a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PkOfficialGroupSettingActivity target = this.target;
    // A repeated unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActPkOfficialGroupSettingCity = null;

    view7f090e8a.setOnClickListener(null);
    view7f090e8a = null;
  }
}
