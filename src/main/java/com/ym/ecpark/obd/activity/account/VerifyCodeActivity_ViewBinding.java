/*
 * Wires VerifyCodeActivity to its layout. The constructor looks up each annotated view by id,
 * assigns it to the matching field, and sets a debouncing click listener on the resend label and
 * the confirm button. Both listeners forward to target.onClick. unbind() reverses this by clearing
 * every field and listener, and it may run only once.
 */
package com.ym.ecpark.obd.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); a null value means the bindings are already cleared.
     */
    private VerifyCodeActivity target;

    /**
     * The confirm and resend views are kept so unbind() can remove their listeners after the
     * target fields are cleared.
     */
    private View confirmView;
    private View resendView;

    @UiThread
    public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tvActVerifyCodePhone, "field 'mPhoneTv'", TextView.class);
        target.mCodeFirstEt = Utils.findRequiredViewAsType(source, R.id.etActVerifyCodeFirst, "field 'mCodeFirstEt'", EditText.class);
        target.mCodeSecondEt = Utils.findRequiredViewAsType(source, R.id.etActVerifyCodeSecond, "field 'mCodeSecondEt'", EditText.class);
        target.mCodeThirdEt = Utils.findRequiredViewAsType(source, R.id.etActVerifyCodeThird, "field 'mCodeThirdEt'", EditText.class);
        target.mCodeFourthEt = Utils.findRequiredViewAsType(source, R.id.etActVerifyCodeFourth, "field 'mCodeFourthEt'", EditText.class);
        // A required lookup fails with the given description if the layout lacks this id, so
        // layout and field names must stay in step.
        view = Utils.findRequiredView(source, R.id.tvActVerifyCodeResend, "field 'mResendTv' and method 'onClick'");
        target.mResendTv = Utils.castView(view, R.id.tvActVerifyCodeResend, "field 'mResendTv'", TextView.class);
        resendView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so one tap cannot send two SMS
        // requests at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActVerifyCodeConfirm, "field 'mConfirmBtn' and method 'onClick'");
        target.mConfirmBtn = Utils.castView(view, R.id.btnActVerifyCodeConfirm, "field 'mConfirmBtn'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        VerifyCodeActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneTv = null;
        target.mCodeFirstEt = null;
        target.mCodeSecondEt = null;
        target.mCodeThirdEt = null;
        target.mCodeFourthEt = null;
        target.mResendTv = null;
        target.mConfirmBtn = null;

        // Removing the listeners stops taps arriving after unbind from calling into the released
        // activity.
        resendView.setOnClickListener(null);
        resendView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
