/*
 * Connects FlowPackageView to its layout. The constructor finds the two RecyclerViews and the
 * expiry TextView by id and stores them in the view's fields. It also attaches a click listener to
 * the buy button that calls the view's onClick. unbind clears those fields and the listener, and
 * can succeed only once.
 */
package com.ym.ecpark.commons.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FlowPackageView_ViewBinding implements Unbinder {
    private FlowPackageView target;

    private View view7f0902b4;

    @UiThread
    public FlowPackageView_ViewBinding(FlowPackageView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the named field in its message if the id is missing
        // or the view has another type.
        target.mFlowPackageView = Utils.findRequiredViewAsType(source, R.id.rvFlowPackage, "field 'mFlowPackageView'", RecyclerView.class);
        target.mFlowPackageDurationView = Utils.findRequiredViewAsType(source, R.id.rvFlowPackageDuration, "field 'mFlowPackageDurationView'", RecyclerView.class);
        target.mTvActFlowPackageTimeExpire = Utils.findRequiredViewAsType(source, R.id.tvActFlowPackageTimeExpire, "field 'mTvActFlowPackageTimeExpire'", TextView.class);
        view7f0902b4 =
                Utils.findRequiredView(source, R.id.btnViewFlowQueryBugBtn, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive together, so a rapid
        // double tap opens one confirmation dialog.
        view7f0902b4.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClick(clickedView);
                    }
                });
    }

    @Override
    public void unbind() {
        FlowPackageView target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlowPackageView = null;
        target.mFlowPackageDurationView = null;
        target.mTvActFlowPackageTimeExpire = null;

        view7f0902b4.setOnClickListener(null);
        view7f0902b4 = null;
    }
}
