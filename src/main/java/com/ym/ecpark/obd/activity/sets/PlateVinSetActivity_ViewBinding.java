/*
 * Binds the VIN screen's save button, input field and two tip labels into the activity's
 * package-visible fields. Save-button clicks go to onClickBtnSave(View), debounced by ButterKnife
 * so quick repeats are dropped. Any missing view makes the constructor throw. unbind nulls the
 * fields, removes the listener and throws if called a second time.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PlateVinSetActivity_ViewBinding implements Unbinder {
    private PlateVinSetActivity target;

    private View saveView;

    @UiThread
    public PlateVinSetActivity_ViewBinding(PlateVinSetActivity target, View source) {
        this.target = target;

        target.btnSave = Utils.castView(Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'btnSave' and method 'onClickBtnSave'"),
                R.id.tvNavigationRightBtn, "field 'btnSave'", TextView.class);
        // An own reference is kept so that unbind can remove the listener after the activity field
        // is nulled.
        saveView = target.btnSave;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the View overload, which branches on jumpType; the no-argument overload is
                // the one that sends the VIN.
                target.onClickBtnSave(v);
            }
        });
        target.edtPlateVin = Utils.findRequiredViewAsType(source, R.id.edt_set_vin, "field 'edtPlateVin'", EditText.class);
        target.tvActVinSetTip = Utils.findRequiredViewAsType(source, R.id.tvActVinSetTip, "field 'tvActVinSetTip'", TextView.class);
        target.tvActVinSetRightTip = Utils.findRequiredViewAsType(source, R.id.edt_set_vin_tip, "field 'tvActVinSetRightTip'", TextView.class);
    }

    @Override
    public void unbind() {
        PlateVinSetActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of silently clearing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnSave = null;
        target.edtPlateVin = null;
        target.tvActVinSetTip = null;
        target.tvActVinSetRightTip = null;

        saveView.setOnClickListener(null);
        saveView = null;
    }
}
