/*
 * Binds the plate screen's province label, plate field and save button into the activity's
 * package-visible fields. Clicks on the label and on the save button go to its onClick through
 * ButterKnife's debouncing listener, which drops clicks that follow too quickly. A missing
 * required view makes the constructor throw. unbind clears the fields and listeners and may run
 * only once.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ClearEditText;

public class PlateNumberSetActivity_ViewBinding implements Unbinder {
    private PlateNumberSetActivity target;

    private View provinceCodeView;
    private View saveView;

    @UiThread
    public PlateNumberSetActivity_ViewBinding(PlateNumberSetActivity target, View source) {
        this.target = target;

        // The description names both the field and the method, so the error for a missing view
        // points at both uses.
        target.tvProvinceCode = Utils.castView(Utils.findRequiredView(source, R.id.tv_set_provincecode, "field 'tvProvinceCode' and method 'onClick'"),
                R.id.tv_set_provincecode, "field 'tvProvinceCode'", TextView.class);
        // An own reference is kept so that unbind can still remove the listener after the activity
        // field has been nulled.
        provinceCodeView = target.tvProvinceCode;
        provinceCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edtPlateNum = Utils.findRequiredViewAsType(source, R.id.edt_set_platenumber, "field 'edtPlateNum'", ClearEditText.class);
        target.btnSave = Utils.castView(Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'btnSave' and method 'onClick'"),
                R.id.tvNavigationRightBtn, "field 'btnSave'", TextView.class);
        saveView = target.btnSave;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlateNumberSetActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of silently clearing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvProvinceCode = null;
        target.edtPlateNum = null;
        target.btnSave = null;

        provinceCodeView.setOnClickListener(null);
        provinceCodeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
