/*
 * Connects the two @BindView fields of FlowCouponFragment to their views by layout id, and clears
 * them again. The constructor finds each view by id and checks its type. unbind drops the target
 * and nulls both fields, so a second call throws.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FlowCouponFragment_ViewBinding implements Unbinder {
    private FlowCouponFragment target;

    @UiThread
    public FlowCouponFragment_ViewBinding(FlowCouponFragment target, View source) {
        this.target = target;

        // The quoted field name is used only in the error raised when the view is missing or has
        // the wrong type.
        target.mSwipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srlFlowCoupon, "field 'mSwipyRefreshLayout'", SwipeRefreshLayout.class);
        target.mRvView = Utils.findRequiredViewAsType(source, R.id.rvFlowCouponList, "field 'mRvView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FlowCouponFragment target = this.target;
        // The target is cleared on the first unbind, so a second call throws at this point.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once this field is null, the null check in onShowChanged skips any reload.
        target.mSwipyRefreshLayout = null;
        target.mRvView = null;
    }
}
