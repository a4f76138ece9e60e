/*
 * Connects the fragment's refresh layout and record list fields to views in its inflated layout,
 * and clears both fields again on unbind.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class LivingExpenseRecordFragment_ViewBinding implements Unbinder {
    private LivingExpenseRecordFragment target;

    @UiThread
    public LivingExpenseRecordFragment_ViewBinding(LivingExpenseRecordFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // contain both views.
        target.mSwipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srlFlowCoupon, "field 'mSwipyRefreshLayout'", SwipeRefreshLayout.class);
        target.mRvView = Utils.findRequiredViewAsType(source, R.id.rvFlowCouponList, "field 'mRvView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LivingExpenseRecordFragment target = this.target;
        // A second unbind throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipyRefreshLayout = null;
        target.mRvView = null;
    }
}
