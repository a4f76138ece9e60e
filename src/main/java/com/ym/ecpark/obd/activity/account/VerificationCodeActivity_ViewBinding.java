/*
 * Binds VerificationCodeActivity's two input fields, Next button, captcha image and statement
 * views from a root view. Taps on the button and on the image both go to the activity's single
 * onClick, which picks the action by view id. unbind nulls every bound field and detaches both
 * listeners, and it may run only once.
 */
package com.ym.ecpark.obd.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
    private VerificationCodeActivity target;

    /**
     * This view and the next are kept only so unbind can remove their click listeners.
     */
    private View nextView;
    private View verificationCodeView;

    @UiThread
    public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target, View source) {
        this.target = target;

        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.act_reset_psd_et_phone_num,
                "field 'mPhoneEt'", EditText.class);
        target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.act_reset_psd_et_verify_code,
                "field 'mVerifyCodeEt'", EditText.class);
        // Found as a plain View so one reference can take the listener and then be cast into the
        // button field.
        nextView = Utils.findRequiredView(source, R.id.btnActResetPsdNext,
                "field 'mNextBtn' and method 'onClick'");
        target.mNextBtn = Utils.castView(nextView, R.id.btnActResetPsdNext,
                "field 'mNextBtn'", Button.class);
        // The debouncing listener drops a tap that arrives right after one already handled, so a
        // quick double tap sends a single request.
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        verificationCodeView = Utils.findRequiredView(source, R.id.ivActVerificationCode,
                "field 'mVerificationCodeIv' and method 'onClick'");
        target.mVerificationCodeIv = Utils.castView(verificationCodeView, R.id.ivActVerificationCode,
                "field 'mVerificationCodeIv'", ImageView.class);
        // The image tap reaches the same onClick, where its id selects reloading the captcha.
        verificationCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mStatementLl = Utils.findRequiredViewAsType(source, R.id.llActVerificationCodeStatement,
                "field 'mStatementLl'", LinearLayout.class);
        target.mStatementTv = Utils.findRequiredViewAsType(source, R.id.tvActVerificationCodeStatement,
                "field 'mStatementTv'", TextView.class);
    }

    @Override
    public void unbind() {
        VerificationCodeActivity target = this.target;
        // Calling unbind a second time fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPhoneEt = null;
        target.mVerifyCodeEt = null;
        target.mNextBtn = null;
        target.mVerificationCodeIv = null;
        target.mStatementLl = null;
        target.mStatementTv = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listeners.
        nextView.setOnClickListener(null);
        nextView = null;
        verificationCodeView.setOnClickListener(null);
        verificationCodeView = null;
    }
}
