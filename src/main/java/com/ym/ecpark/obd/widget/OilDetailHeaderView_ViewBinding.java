/*
 * Assigns the header view's two fields from child views found in a source view, and clears them on
 * unbind. A binding can be unbound only once.
 */
package com.ym.ecpark.obd.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class OilDetailHeaderView_ViewBinding implements Unbinder {
    private OilDetailHeaderView target;

    @UiThread
    public OilDetailHeaderView_ViewBinding(OilDetailHeaderView target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type; the quoted field
        // name appears in that error.
        target.mConversionDetailIcon = Utils.findRequiredViewAsType(source, R.id.ivActConversionDetailIcon, "field 'mConversionDetailIcon'", ImageView.class);
        target.mConversionDetailTv = Utils.findRequiredViewAsType(source, R.id.tvActConversionDetailValue, "field 'mConversionDetailTv'", DinTextView.class);
    }

    @Override
    public void unbind() {
        OilDetailHeaderView target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConversionDetailIcon = null;
        target.mConversionDetailTv = null;
    }
}
