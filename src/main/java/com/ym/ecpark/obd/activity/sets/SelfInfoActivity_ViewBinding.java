/*
 * Assigns eight views from the inflated layout to SelfInfoActivity's fields and sets them back to
 * null on unbind. Unlike the other bindings in this package, it registers no click listeners.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SelfInfoActivity_ViewBinding implements Unbinder {
    private SelfInfoActivity target;

    @UiThread
    public SelfInfoActivity_ViewBinding(SelfInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if its ID is missing from the layout or its view has a different
        // type. A changed layout therefore fails when binding, not later with a null field.
        target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.sets_selfinfo_nickname_tv, "field 'nicknameTv'", TextView.class);
        target.headIv = Utils.findRequiredViewAsType(source, R.id.sets_selfinfo_head_iv, "field 'headIv'", ImageView.class);
        target.sexTv = Utils.findRequiredViewAsType(source, R.id.sets_selfinfo_sex_tv, "field 'sexTv'", TextView.class);
        target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.sets_selfinfo_birthday_tv, "field 'birthdayTv'", TextView.class);
        target.levelTv = Utils.findRequiredViewAsType(source, R.id.sets_selfinfo_level_tv, "field 'levelTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.sets_selfinfo_phone_tv, "field 'phoneTv'", TextView.class);
        target.weixinTv = Utils.findRequiredViewAsType(source, R.id.sets_selfinfo_weixin_tv, "field 'weixinTv'", TextView.class);
        // mWxArrowsIv is found by the general comm_setting_item_arrows ID rather than a
        // sets_selfinfo ID; if that ID appears more than once, findViewById returns the first
        // match in the view tree.
        target.mWxArrowsIv = Utils.findRequiredViewAsType(source, R.id.comm_setting_item_arrows, "field 'mWxArrowsIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        SelfInfoActivity target = this.target;
        // Calling unbind twice throws; after the first call all eight fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nicknameTv = null;
        target.headIv = null;
        target.sexTv = null;
        target.birthdayTv = null;
        target.levelTv = null;
        target.phoneTv = null;
        target.weixinTv = null;
        target.mWxArrowsIv = null;
    }
}
