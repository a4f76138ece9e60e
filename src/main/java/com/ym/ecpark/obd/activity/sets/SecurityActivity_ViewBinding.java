/*
 * Connects SecurityActivity to its layout. The phone-number text view is assigned to the
 * activity's field. Each of the four setting rows gets a debouncing click listener that forwards
 * to the activity's single onClick, which chooses the action by view ID. Each row view is held in
 * its own field so unbind can remove its listener, and unbind also clears the text-view field so
 * the activity no longer references its views.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SecurityActivity_ViewBinding implements Unbinder {
    private SecurityActivity target;

    private View changeBindPhoneView;
    private View modifyPasswordView;
    private View gesturePasswordView;
    private View accountLogoffView;

    @UiThread
    public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this ID or the view is not a TextView.
        target.mPhoneNumTv = Utils.findRequiredViewAsType(source, R.id.tvActSetsPhoneNum, "field 'mPhoneNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlActSetsChangeBindPhone, "method 'onClick'");
        changeBindPhoneView = view;
        // Each listener passes the clicked view itself, so the switch on getId in the activity
        // decides the action. A second click that arrives before the first is handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sets_security_modifypwd_ly, "method 'onClick'");
        modifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sets_security_gesturepwd_ly, "method 'onClick'");
        gesturePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sets_security_account_logoff, "method 'onClick'");
        accountLogoffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SecurityActivity target = this.target;
        // Guards against a second unbind; target is set to null first, so any later call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneNumTv = null;

        // Removing the listeners stops the row views from holding the activity through the
        // anonymous classes that capture target.
        changeBindPhoneView.setOnClickListener(null);
        changeBindPhoneView = null;
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;
        gesturePasswordView.setOnClickListener(null);
        gesturePasswordView = null;
        accountLogoffView.setOnClickListener(null);
        accountLogoffView = null;
    }
}
