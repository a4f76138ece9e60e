/*
 * Binds the order list container of the order screen to the activity's field and clears it again
 * on unbind, which throws if called a second time.
 */
package com.ym.ecpark.obd.activity.setting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SettingOrderActivity_ViewBinding implements Unbinder {
  private SettingOrderActivity target;

  @UiThread
  public SettingOrderActivity_ViewBinding(SettingOrderActivity target, View source) {
    this.target = target;

    // Required lookup: a missing ID, or a view that is not a LinearLayout, throws here with the
    // quoted field name.
    target.mLlActSettingOrderList = Utils.findRequiredViewAsType(source, R.id.llActSettingOrderList, "field 'mLlActSettingOrderList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlActSettingOrderList = null;
  }
}
