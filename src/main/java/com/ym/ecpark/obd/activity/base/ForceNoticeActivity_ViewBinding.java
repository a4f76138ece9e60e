/*
 * Binds ForceNoticeActivity's three view fields from a layout and routes clicks on the countdown
 * view to its onClick. The constructor must run before the activity uses those fields. unbind
 * nulls the fields and removes the listener; a second unbind throws IllegalStateException because
 * target is already null.
 */
package com.ym.ecpark.obd.activity.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ForceNoticeActivity_ViewBinding implements Unbinder {
    private ForceNoticeActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View countdownView;

    @UiThread
    public ForceNoticeActivity_ViewBinding(final ForceNoticeActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvActForceNoticeTitle, "field 'mTitleTv'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvActForceNotice, "field 'mWebView'", WebView.class);
        // One lookup serves both the field and the click handler, so the message names both in the
        // error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.tvActForceNoticeCountdown, "field 'mCountdownTv' and method 'onClick'");
        target.mCountdownTv = Utils.castView(view, R.id.tvActForceNoticeCountdown, "field 'mCountdownTv'", TextView.class);
        countdownView = view;
        // The debouncing listener ignores rapid repeat clicks, so a burst of taps does not run
        // onClick, which finishes the activity, more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ForceNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mWebView = null;
        target.mCountdownTv = null;

        countdownView.setOnClickListener(null);
        countdownView = null;
    }
}
