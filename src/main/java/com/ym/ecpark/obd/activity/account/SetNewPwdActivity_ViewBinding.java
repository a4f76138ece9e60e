/*
 * Binds SetNewPwdActivity's password field, confirm button and two error-tip text views from a
 * root view into the activity's fields, and routes confirm taps to the activity's onClick through
 * a debouncing listener. The constructor runs on the UI thread before the activity reads those
 * fields. unbind reverses it once, nulling the fields and detaching the listener.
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

public class SetNewPwdActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. Null afterwards marks the bindings as cleared.
     */
    private SetNewPwdActivity target;
    /**
     * Kept only so unbind can detach the listener set on the confirm button.
     */
    private View         confirmView;

    @UiThread
    public SetNewPwdActivity_ViewBinding(final SetNewPwdActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not an EditText, naming
        // the field in the message.
        target.etActSetNewPwd = Utils.findRequiredViewAsType(source, R.id.etActSetNewPwd, "field 'etActSetNewPwd'", EditText.class);
        // The button is found once as a plain View and then cast, so the same reference takes the
        // listener and is kept in confirmView.
        View view = Utils.findRequiredView(source, R.id.btnActSetNewPwdConfirm, "field 'btnActSetNewPwdConfirm' and method 'onClick'");
        target.btnActSetNewPwdConfirm = Utils.castView(view, R.id.btnActSetNewPwdConfirm, "field 'btnActSetNewPwdConfirm'", Button.class);
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.mPwdTipsError1 = Utils.findRequiredViewAsType(source, R.id.tvActSetPwdTipError1, "field 'mPwdTipsError1'", TextView.class);
        target.mPwdTipsError2 = Utils.findRequiredViewAsType(source, R.id.tvActSetPwdTipError2, "field 'mPwdTipsError2'", TextView.class);
    }

    @Override
    public void unbind() {
        SetNewPwdActivity target = this.target;
        // A second unbind call fails here instead of doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.etActSetNewPwd = null;
            target.btnActSetNewPwdConfirm = null;

            target.mPwdTipsError1 = null;
            target.mPwdTipsError2 = null;

            // Removing the listener drops the reference the anonymous listener holds from the view
            // back to the activity.
            this.confirmView.setOnClickListener(null);
            this.confirmView = null;
        }
    }
}
