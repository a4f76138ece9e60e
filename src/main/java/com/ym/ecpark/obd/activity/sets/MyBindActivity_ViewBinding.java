/*
 * Binds MyBindActivity's four view fields (box status, phone, WeChat status and WeChat arrow) to
 * their layout ids under the ButterKnife Unbinder contract. Each lookup fails at bind time if the
 * view is missing or of the wrong type. unbind nulls every field. Because target is cleared first,
 * a second unbind throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MyBindActivity_ViewBinding implements Unbinder {
  private MyBindActivity target;

  @UiThread
  public MyBindActivity_ViewBinding(MyBindActivity target, View source) {
    this.target = target;

    target.mboxStatusTv = Utils.findRequiredViewAsType(source, R.id.sets_mybind_box_tv, "field 'mboxStatusTv'", TextView.class);
    target.mPhoneNoTv = Utils.findRequiredViewAsType(source, R.id.sets_mybind_phone_tv, "field 'mPhoneNoTv'", TextView.class);
    target.mWxStatusTv = Utils.findRequiredViewAsType(source, R.id.sets_mybind_weixin_tv, "field 'mWxStatusTv'", TextView.class);
    target.mWxArrowsIv = Utils.findRequiredViewAsType(source, R.id.comm_setting_item_arrows, "field 'mWxArrowsIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mboxStatusTv = null;
    target.mPhoneNoTv = null;
    target.mWxStatusTv = null;
    target.mWxArrowsIv = null;
  }
}
