/*
 * Wires GiftDetailActivity's six annotated view fields to views found by id in a source view, and
 * clears them again on unbind. Each view is required and checked against its expected type. The
 * constructor needs the layout to already exist in source, and unbind may be called only once.
 */
package com.ym.ecpark.obd.activity.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class GiftDetailActivity_ViewBinding implements Unbinder {
  private GiftDetailActivity target;

  @UiThread
  public GiftDetailActivity_ViewBinding(GiftDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message when the id is
    // missing or the view has a different type.
    target.ivActGiftDetailStatus = Utils.findRequiredViewAsType(source, R.id.ivActGiftDetailStatus, "field 'ivActGiftDetailStatus'", ImageView.class);
    target.ivActGiftDetailBg = Utils.findRequiredViewAsType(source, R.id.ivActGiftDetailBg, "field 'ivActGiftDetailBg'", ImageView.class);
    target.giftDetailTitle = Utils.findRequiredViewAsType(source, R.id.tvActGiftDetailTitle, "field 'giftDetailTitle'", TextView.class);
    target.giftDetailDesc = Utils.findRequiredViewAsType(source, R.id.tvActGiftDetailDesc, "field 'giftDetailDesc'", TextView.class);
    target.giftDetailTime = Utils.findRequiredViewAsType(source, R.id.tvActGiftDetailTime, "field 'giftDetailTime'", TextView.class);
    target.giftDetailContent = Utils.findRequiredViewAsType(source, R.id.llActGiftDetailContent, "field 'giftDetailContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GiftDetailActivity target = this.target;
    // A second call finds target already null and throws, so each binding is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActGiftDetailStatus = null;
    target.ivActGiftDetailBg = null;
    target.giftDetailTitle = null;
    target.giftDetailDesc = null;
    target.giftDetailTime = null;
    target.giftDetailContent = null;
  }
}
