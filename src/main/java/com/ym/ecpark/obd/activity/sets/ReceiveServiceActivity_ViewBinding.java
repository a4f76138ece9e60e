/*
 * Connects ReceiveServiceActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up the list and toolbar, then sends clicks on the finish text and the back
 * icon to the activity's single onClick. unbind reverses every step. The two clickable views are
 * kept in fields so unbind can remove their listeners.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ReceiveServiceActivity_ViewBinding implements Unbinder {
    private ReceiveServiceActivity target;

    private View finishView;
    private View backView;

    @UiThread
    public ReceiveServiceActivity_ViewBinding(final ReceiveServiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is absent or the view has a different type; the
        // quoted text names the field in that error.
        target.mList = Utils.findRequiredViewAsType(source, R.id.rlActReceiveServiceList, "field 'mList'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tlActReceiveService, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.tvActReceiveServiceFinish, "method 'onClick'");
        finishView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap cannot call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActReceiveServiceBack, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReceiveServiceActivity target = this.target;
        // A second unbind fails immediately, because the target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mToolbar = null;

        // Removing the listeners stops the anonymous classes, which capture target, from keeping
        // the activity reachable through its views.
        finishView.setOnClickListener(null);
        finishView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
