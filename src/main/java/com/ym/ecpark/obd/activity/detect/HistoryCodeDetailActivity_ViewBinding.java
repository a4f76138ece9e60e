/*
 * Connects the four view fields of HistoryCodeDetailActivity to views found under a root view, and
 * clears them again on unbind.
 */
package com.ym.ecpark.obd.activity.detect;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class HistoryCodeDetailActivity_ViewBinding implements Unbinder {
    private HistoryCodeDetailActivity target;

    @UiThread
    public HistoryCodeDetailActivity_ViewBinding(HistoryCodeDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // type, so the activity never gets a null binding.
        target.btnActCheckFaultResolve = Utils.findRequiredViewAsType(source, R.id.btnActCheckFaultResolve, "field 'btnActCheckFaultResolve'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.vsActCheckFaultEmpty = Utils.findRequiredViewAsType(source, R.id.vsActCheckFaultEmpty, "field 'vsActCheckFaultEmpty'", ViewStub.class);
    }

    @Override
    public void unbind() {
        HistoryCodeDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any repeat call hits the check above.
        this.target = null;

        target.btnActCheckFaultResolve = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.vsActCheckFaultEmpty = null;
    }
}
