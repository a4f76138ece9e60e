/*
 * Binds the record activity's view stub from the layout into its field, and unbind() clears that
 * field again. The lookup throws if the stub id is missing.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class DLExchangeRecordActivity_ViewBinding implements Unbinder {

    private DLExchangeRecordActivity target;

    @UiThread
    public DLExchangeRecordActivity_ViewBinding(DLExchangeRecordActivity target, View source) {
        this.target = target;

        target.vsActConversionGoodsAddressAdd = Utils.findRequiredViewAsType(source, R.id.vsActConversionGoodsAddressAdd, "field 'vsActConversionGoodsAddressAdd'", ViewStub.class);
    }

    @Override
    public void unbind() {
        DLExchangeRecordActivity target = this.target;
        // Calling unbind twice throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vsActConversionGoodsAddressAdd = null;
    }
}
