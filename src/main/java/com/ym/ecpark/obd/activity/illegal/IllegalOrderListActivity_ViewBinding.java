/*
 * Binds the order list screen's pager and radio group into the activity by id, and fails during
 * construction if either is missing or of the wrong type. unbind clears both fields, and no click
 * listeners are set.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class IllegalOrderListActivity_ViewBinding implements Unbinder {
    private IllegalOrderListActivity target;

    @UiThread
    public IllegalOrderListActivity_ViewBinding(IllegalOrderListActivity target, View source) {
        this.target = target;

        target.vpActIllegalOrderPage = Utils.findRequiredViewAsType(source, R.id.vpActIllegalOrderPage, "field 'vpActIllegalOrderPage'", ViewPager.class);
        target.rgActIllegalOrder = Utils.findRequiredViewAsType(source, R.id.rgActIllegalOrder, "field 'rgActIllegalOrder'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        IllegalOrderListActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpActIllegalOrderPage = null;
        target.rgActIllegalOrder = null;
    }
}
