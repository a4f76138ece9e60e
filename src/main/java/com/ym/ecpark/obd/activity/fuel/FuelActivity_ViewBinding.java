/*
 * Binds FuelActivity's three @BindView fields. The constructor looks up each id in source, checked
 * as the required type, and assigns it to the target. unbind clears those fields. Views that
 * FuelActivity finds through findViewById are not handled here.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FuelActivity_ViewBinding implements Unbinder {
  private FuelActivity target;

  @UiThread
  public FuelActivity_ViewBinding(FuelActivity target, View source) {
    this.target = target;

    target.mFuelOilTips1Tv = Utils.findRequiredViewAsType(source, R.id.tvActFuelOilTips1, "field 'mFuelOilTips1Tv'", TextView.class);
    target.mFuelOilTips2Tv = Utils.findRequiredViewAsType(source, R.id.tvActFuelOilTips2, "field 'mFuelOilTips2Tv'", TextView.class);
    target.mBottomTipsContainer = Utils.findRequiredViewAsType(source, R.id.rlActFuelBottomTipsContainer, "field 'mBottomTipsContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FuelActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuelOilTips1Tv = null;
    target.mFuelOilTips2Tv = null;
    target.mBottomTipsContainer = null;
  }
}
