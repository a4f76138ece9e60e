/*
 * Binds FlowPackageActivity's views. The constructor stores three required views into the
 * activity's fields and routes buy-button clicks through a debouncing listener to onClick. unbind
 * nulls those fields, detaches the listener and throws if it is called twice.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FlowPackageActivity_ViewBinding implements Unbinder {
    private FlowPackageActivity target;

    private View btnActFlowQueryBugBtn;

    /**
     * Each lookup is required, so a layout missing any of these ids fails here rather than later.
     */
    @UiThread
    public FlowPackageActivity_ViewBinding(final FlowPackageActivity target, View source) {
        this.target = target;

        target.mFlowPackageView = Utils.findRequiredViewAsType(source, R.id.rvFlowPackage, "field 'mFlowPackageView'", RecyclerView.class);
        target.mFlowPackageDurationView = Utils.findRequiredViewAsType(source, R.id.rvFlowPackageDuration, "field 'mFlowPackageDurationView'", RecyclerView.class);
        target.mTvActFlowPackageTimeExpire = Utils.findRequiredViewAsType(source, R.id.tvActFlowPackageTimeExpire, "field 'mTvActFlowPackageTimeExpire'", TextView.class);
        btnActFlowQueryBugBtn = Utils.findRequiredView(source, R.id.btnActFlowQueryBugBtn, "method 'onClick'");
        btnActFlowQueryBugBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FlowPackageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlowPackageView = null;
        target.mFlowPackageDurationView = null;
        target.mTvActFlowPackageTimeExpire = null;

        // Removing the listener releases its reference to the activity captured in the
        // constructor.
        btnActFlowQueryBugBtn.setOnClickListener(null);
        btnActFlowQueryBugBtn = null;
    }
}
