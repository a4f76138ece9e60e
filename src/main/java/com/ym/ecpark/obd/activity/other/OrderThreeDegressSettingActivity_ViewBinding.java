/*
 * Binds the activity's single checkbox field from the given root view by id and clears it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.other;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.XCheckBox;

public class OrderThreeDegressSettingActivity_ViewBinding implements Unbinder {
  private OrderThreeDegressSettingActivity target;

  @UiThread
  public OrderThreeDegressSettingActivity_ViewBinding(OrderThreeDegressSettingActivity target,
                                                      View source) {
    this.target = target;

    // Throws an exception naming the field when the layout lacks this id or holds a different view
    // type under it.
    target.mCbOrderThreeDegreeSetting = Utils.findRequiredViewAsType(source, R.id.cbOrderThreeDegreeSetting, "field 'mCbOrderThreeDegreeSetting'", XCheckBox.class);
  }

  @Override
  public void unbind() {
    OrderThreeDegressSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbOrderThreeDegreeSetting = null;
  }
}
