/*
 * Binds the four views of FindAutoTraceShareActivity's layout to its fields by resource id and
 * nulls them on unbind. A lookup throws if a view is missing or has the wrong type. No listeners
 * are attached here, because the activity sets them in init. A second unbind throws, since the
 * first one clears the target.
 */
package com.ym.ecpark.obd.activity.findauto;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FindAutoTraceShareActivity_ViewBinding implements Unbinder {
    private FindAutoTraceShareActivity target;

    @UiThread
    public FindAutoTraceShareActivity_ViewBinding(FindAutoTraceShareActivity target, View source) {
        this.target = target;

        target.mSeleteTimesList = Utils.findRequiredViewAsType(source, R.id.rcvActFindAutoShareList, "field 'mSeleteTimesList'", RecyclerView.class);
        target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.btnActFindAutoShare, "field 'mShareBtn'", Button.class);
        target.mDescBtn = Utils.findRequiredViewAsType(source, R.id.btnActFindAutoTraceShareWhatShare, "field 'mDescBtn'", TextView.class);
        // The navigation bar's right button, which the activity sets up as stop-share.
        target.mStopShareBtn = Utils.findRequiredViewAsType(source, R.id.tvNavigationRightBtn, "field 'mStopShareBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        FindAutoTraceShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSeleteTimesList = null;
        target.mShareBtn = null;
        target.mDescBtn = null;
        target.mStopShareBtn = null;
    }
}
