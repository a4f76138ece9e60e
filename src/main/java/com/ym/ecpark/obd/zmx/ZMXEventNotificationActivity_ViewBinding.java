/*
 * Binds the event list screen's five views (refresh layout, list, container, popup anchor and
 * empty-state stub) into the activity's fields, and nulls them again on unbind.
 */
package com.ym.ecpark.obd.zmx;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ZMXEventNotificationActivity_ViewBinding implements Unbinder {
    private ZMXEventNotificationActivity target;

    @UiThread
    public ZMXEventNotificationActivity_ViewBinding(ZMXEventNotificationActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or has a different type, so after construction
        // the activity never holds a null or wrongly typed view here.
        target.srlActRvmEn = Utils.findRequiredViewAsType(source, R.id.srlActRvmEn, "field 'srlActRvmEn'", SwipeRefreshLayout.class);
        target.rvActRvmEN = Utils.findRequiredViewAsType(source, R.id.rvActRvmEN, "field 'rvActRvmEN'", RecyclerView.class);
        target.llActRvmEN = Utils.findRequiredViewAsType(source, R.id.llActRvmEN, "field 'llActRvmEN'", LinearLayout.class);
        target.flActRvmEn = Utils.findRequiredViewAsType(source, R.id.flActRvmEn, "field 'flActRvmEn'", FrameLayout.class);
        // Binds the stub itself; the activity inflates it later and keeps the inflated view in its
        // own field, so this field still refers to the stub.
        target.vsActRvmEn = Utils.findRequiredViewAsType(source, R.id.vsActRvmEn, "field 'vsActRvmEn'", ViewStub.class);
    }

    @Override
    public void unbind() {
        ZMXEventNotificationActivity target = this.target;
        // Calling unbind twice throws here instead of clearing fields on an activity that was
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree.
        target.srlActRvmEn = null;
        target.rvActRvmEN = null;
        target.llActRvmEN = null;
        target.flActRvmEn = null;
        target.vsActRvmEn = null;
    }
}
