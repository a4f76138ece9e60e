/*
 * Binds AddCarActivity's view fields to the views in its layout and routes clicks on four views to
 * the activity's onClick, each through a DebouncingOnClickListener. The views that got listeners
 * are kept in fields so unbind can detach them and null the activity's references. A binding can
 * be unbound only once.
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

public class AddCarActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null marks a binding that has already been
     * cleared.
     */
    private AddCarActivity target;

    private View tvProvinceCodeView;
    private View saveBtnView;
    private View plateTypeView;
    private View checkView;

    @UiThread
    public AddCarActivity_ViewBinding(AddCarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from source; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.activity_add_car_provinceCode, "field 'tvProvinceCode' and method 'onClick'");
        target.tvProvinceCode = Utils.castView(view, R.id.activity_add_car_provinceCode, "field 'tvProvinceCode'", TextView.class);
        tvProvinceCodeView = view;
        // Every click listener forwards the clicked view to the single onClick, which switches on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.provinceNumTv = Utils.findRequiredViewAsType(source, R.id.activity_add_car_provinceNum, "field 'provinceNumTv'", ClearEditText.class);
        target.vinNumTv = Utils.findRequiredViewAsType(source, R.id.activity_add_car_vinNum, "field 'vinNumTv'", ClearEditText.class);
        target.engineNumTv = Utils.findRequiredViewAsType(source, R.id.activity_add_car_engineNum, "field 'engineNumTv'", ClearEditText.class);
        // The plate type label is bound as a field only; clicks are taken on its row,
        // activity_add_car_plate_type, which is bound below without a field.
        target.carTypeTv = Utils.findRequiredViewAsType(source, R.id.activity_add_car_tv_plate_type, "field 'carTypeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'saveBtn' and method 'onClick'");
        target.saveBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'saveBtn'", TextView.class);
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_add_car_plate_type, "method 'onClick'");
        plateTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The check view has no activity field and is kept here only so its listener can be
        // removed.
        view = Utils.findRequiredView(source, R.id.activity_add_car_tv_check, "method 'onClick'");
        checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddCarActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProvinceCode = null;
        target.provinceNumTv = null;
        target.vinNumTv = null;
        target.engineNumTv = null;
        target.carTypeTv = null;
        target.saveBtn = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture the activity.
        tvProvinceCodeView.setOnClickListener(null);
        tvProvinceCodeView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        plateTypeView.setOnClickListener(null);
        plateTypeView = null;
        checkView.setOnClickListener(null);
        checkView = null;
    }
}
