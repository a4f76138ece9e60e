/*
 * Connects ResetPasswordActivity's annotated fields and its onClick handler to the inflated
 * layout. The constructor looks up each required view by id and casts it into the matching target
 * field. For the countdown label, the submit button and both eye icons, it also installs a click
 * listener that forwards to target.onClick. unbind reverses this by clearing every bound field and
 * detaching the four listeners, and it may run only once.
 */
package com.ym.ecpark.obd.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private ResetPasswordActivity target;

    /**
     * The four clickable views are kept so that unbind can detach their listeners without looking
     * them up again.
     */
    private View view7f091304;
    private View view7f090244;
    private View view7f090901;
    private View view7f090900;

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: a missing id fails here with a description naming the field and method,
        // rather than causing a null pointer later.
        view = Utils.findRequiredView(source, R.id.tvActResetPwdCountdown, "field 'mCountdownTv' and method 'onClick'");
        target.mCountdownTv = Utils.castView(view, R.id.tvActResetPwdCountdown, "field 'mCountdownTv'", TextView.class);
        view7f091304 = view;
        // The debouncing listener filters rapid repeat clicks before the activity's switch on the
        // view id sees them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are looked up and cast in a single step.
        target.mPhoneNumTv = Utils.findRequiredViewAsType(source, R.id.tvActResetPwdPhoneNum, "field 'mPhoneNumTv'", TextView.class);
        target.mVerificationCodeEt = Utils.findRequiredViewAsType(source, R.id.etActResetPwdVerificationCode, "field 'mVerificationCodeEt'", EditText.class);
        target.mNewPwdEt = Utils.findRequiredViewAsType(source, R.id.etActResetPwdNewPwd, "field 'mNewPwdEt'", EditText.class);
        target.mConfirmPwdEt = Utils.findRequiredViewAsType(source, R.id.etActResetPwdConfirmPwd, "field 'mConfirmPwdEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnActResetPwdSubmit, "field 'mSubmitBtn' and method 'onClick'");
        target.mSubmitBtn = Utils.castView(view, R.id.btnActResetPwdSubmit, "field 'mSubmitBtn'", Button.class);
        view7f090244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActResetPwdNewPwdEye, "field 'mNewPwdEyeIv' and method 'onClick'");
        target.mNewPwdEyeIv = Utils.castView(view, R.id.ivActResetPwdNewPwdEye, "field 'mNewPwdEyeIv'", ImageView.class);
        view7f090901 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActResetPwdConfirmPwdEye, "field 'mConfirmPwdEyeIv' and method 'onClick'");
        target.mConfirmPwdEyeIv = Utils.castView(view, R.id.ivActResetPwdConfirmPwdEye, "field 'mConfirmPwdEyeIv'", ImageView.class);
        view7f090900 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPwdTipsError1 = Utils.findRequiredViewAsType(source, R.id.tvActSetPwdTipError1, "field 'mPwdTipsError1'", TextView.class);
        target.mPwdTipsError2 = Utils.findRequiredViewAsType(source, R.id.tvActSetPwdTipError2, "field 'mPwdTipsError2'", TextView.class);
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer holds references to the views.
        target.mCountdownTv = null;
        target.mPhoneNumTv = null;
        target.mVerificationCodeEt = null;
        target.mNewPwdEt = null;
        target.mConfirmPwdEt = null;
        target.mSubmitBtn = null;
        target.mNewPwdEyeIv = null;
        target.mConfirmPwdEyeIv = null;
        target.mPwdTipsError1 = null;
        target.mPwdTipsError2 = null;

        // Listeners are removed so the views no longer reach the activity through the forwarding
        // closures.
        view7f091304.setOnClickListener(null);
        view7f091304 = null;
        view7f090244.setOnClickListener(null);
        view7f090244 = null;
        view7f090901.setOnClickListener(null);
        view7f090901 = null;
        view7f090900.setOnClickListener(null);
        view7f090900 = null;
    }
}
