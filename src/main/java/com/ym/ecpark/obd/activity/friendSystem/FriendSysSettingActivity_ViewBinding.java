/*
 * Stores the privacy switch from source in FriendSysSettingActivity.mCbPhoneSetting and clears
 * that field in unbind. A second unbind throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.XCheckBox;

public class FriendSysSettingActivity_ViewBinding implements Unbinder {
  private FriendSysSettingActivity target;

  @UiThread
  public FriendSysSettingActivity_ViewBinding(FriendSysSettingActivity target, View source) {
    this.target = target;

    // The lookup fails with an error naming mCbPhoneSetting if the layout has no cbPhoneSetting
    // view.
    target.mCbPhoneSetting = Utils.findRequiredViewAsType(source, R.id.cbPhoneSetting, "field 'mCbPhoneSetting'", XCheckBox.class);
  }

  @Override
  public void unbind() {
    FriendSysSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbPhoneSetting = null;
  }
}
