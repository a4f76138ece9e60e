/*
 * Binds the views of ChangeBindObdActivity: the constructor looks up seven views in the given
 * source view by id, casts each to its field's type and assigns it to the activity, and unbind()
 * clears those fields again. Butterknife's findRequiredViewAsType throws, naming the field, when
 * an id is missing from the layout or its view has another type, so the layout must hold all
 * seven.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.youth.banner.Banner;

public class ChangeBindObdActivity_ViewBinding implements Unbinder {
  private ChangeBindObdActivity target;

  @UiThread
  public ChangeBindObdActivity_ViewBinding(ChangeBindObdActivity target, View source) {
    this.target = target;

    target.verifyEt = Utils.findRequiredViewAsType(source, R.id.sets_change_bindobd_verify_et, "field 'verifyEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.sets_change_bindobd_password_et, "field 'passwordEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.sets_change_bindobd_code_et, "field 'codeEt'", EditText.class);
    target.getVerifyTv = Utils.findRequiredViewAsType(source, R.id.sets_change_bindobd_get_verify_tv, "field 'getVerifyTv'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.sets_change_bindobd_complate, "field 'confirm'", TextView.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.sets_change_bindobd_input_code, "field 'inputCode'", LinearLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.actBannerUnbindDevice, "field 'mBanner'", Banner.class);
  }

  @Override
  public void unbind() {
    ChangeBindObdActivity target = this.target;
    // A second unbind() throws, because target is nulled on the first call, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyEt = null;
    target.passwordEt = null;
    target.codeEt = null;
    target.getVerifyTv = null;
    target.confirm = null;
    target.inputCode = null;
    target.mBanner = null;
  }
}
