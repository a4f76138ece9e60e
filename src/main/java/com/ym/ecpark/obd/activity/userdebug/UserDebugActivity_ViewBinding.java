/*
 * Connects UserDebugActivity's views to its fields and its click handler. The constructor looks up
 * cbLogSwitch, llDeveloper and four buttons in the source view, and sends each button's clicks to
 * target.onClick through a DebouncingOnClickListener. The button views are kept so unbind can
 * detach the listeners and drop every reference; a second unbind then throws.
 */
package com.ym.ecpark.obd.activity.userdebug;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class UserDebugActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which also serves as the already-unbound check.
     */
    private UserDebugActivity target;

    private View btnActTestNotificationView;
    private View btnUploadLogView;
    private View btnUpgradeX5EngineView;
    private View btnOpenDevelopView;

    @UiThread
    public UserDebugActivity_ViewBinding(final UserDebugActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field or method in that error.
        target.cbLogSwitch = Utils.findRequiredViewAsType(source, R.id.cbLogSwitch, "field 'cbLogSwitch'", CheckBox.class);
        target.llDeveloper = Utils.findRequiredView(source, R.id.llDeveloper, "field 'llDeveloper'");

        View view;
        view = Utils.findRequiredView(source, R.id.btnActTestNotification, "method 'onClick'");
        btnActTestNotificationView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so a fast
        // double tap normally triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnUploadLog, "method 'onClick'");
        btnUploadLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnUpgradeX5Engine, "method 'onClick'");
        btnUpgradeX5EngineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnOpenDevelop, "method 'onClick'");
        btnOpenDevelopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * The listeners are anonymous classes that capture target, so removing them stops the views
     * from holding the activity after unbinding.
     */
    @Override
    public void unbind() {
        UserDebugActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cbLogSwitch = null;
        target.llDeveloper = null;

        btnActTestNotificationView.setOnClickListener(null);
        btnActTestNotificationView = null;
        btnUploadLogView.setOnClickListener(null);
        btnUploadLogView = null;
        btnUpgradeX5EngineView.setOnClickListener(null);
        btnUpgradeX5EngineView = null;
        btnOpenDevelopView.setOnClickListener(null);
        btnOpenDevelopView = null;
    }
}
