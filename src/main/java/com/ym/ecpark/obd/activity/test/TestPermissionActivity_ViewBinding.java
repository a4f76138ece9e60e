/*
 * Routes clicks on the permission screen's four buttons to TestPermissionActivity.onClick through
 * debouncing listeners. The constructor finds each required button by id and keeps its view so
 * unbind can detach the listener. unbind may be called once per instance; a second call throws.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

/**
 * Binds clicks only; no activity fields are filled here.
 */
public class TestPermissionActivity_ViewBinding implements Unbinder {
    private TestPermissionActivity target;

    /**
     * Kept only so unbind can remove each listener. Each field is nulled once unbind has done so.
     */
    private View phoneStateView;
    private View locationView;
    private View storageView;
    private View openPermissionPageView;

    @UiThread
    public TestPermissionActivity_ViewBinding(final TestPermissionActivity target, View source) {
        this.target = target;
        View view;
        // Throws if the id is missing from the layout. The description string names the onClick
        // method in that error.
        view = Utils.findRequiredView(source, R.id.btnActPermissionPhoneState, "method 'onClick'");
        phoneStateView = view;
        // Double taps are debounced, so onClick runs once for each accepted tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActPermissionLocation, "method 'onClick'");
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActPermissionStorage, "method 'onClick'");
        storageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActOpenPermissionPage, "method 'onClick'");
        openPermissionPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Detaches all four listeners so later taps no longer reach the activity.
     */
    @Override
    public void unbind() {
        TestPermissionActivity target = this.target;
        // Nulling target on the first call makes any repeated unbind fail here.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        phoneStateView.setOnClickListener(null);
        phoneStateView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        storageView.setOnClickListener(null);
        storageView = null;
        openPermissionPageView.setOnClickListener(null);
        openPermissionPageView = null;
    }
}
