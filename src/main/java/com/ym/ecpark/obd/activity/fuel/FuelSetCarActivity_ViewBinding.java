/*
 * ButterKnife view binding for FuelSetCarActivity. The constructor looks up the four annotated
 * views in source and casts each to its declared type. It routes clicks on the four ids named in
 * the activity's @OnClick to target.onClick through DebouncingOnClickListener, which ignores
 * clicks that follow one another too closely. The click views are kept in fields so unbind can
 * detach their listeners before clearing the target's view fields. unbind may run only once per
 * binding.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FuelSetCarActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value here is how a repeated unbind is
     * detected.
     */
    private FuelSetCarActivity target;

    private View viewLlActFuelSetCar1;
    private View viewLlActFuelSetCar2;
    private View viewIvActFuelSetHelp;
    private View viewIvNavigationLeftFirst;

    @UiThread
    public FuelSetCarActivity_ViewBinding(final FuelSetCarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with a message naming the field when the layout lacks the
        // id or the view has another type.
        target.tvActFuelSetCarOil = Utils.findRequiredViewAsType(source, R.id.tvActFuelSetCarOil, "field 'tvActFuelSetCarOil'", TextView.class);
        target.tvActFuelSetCarType = Utils.findRequiredViewAsType(source, R.id.tvActFuelSetCarType, "field 'tvActFuelSetCarType'", TextView.class);
        target.tvActFuelSetCarOilNum = Utils.findRequiredViewAsType(source, R.id.tvActFuelSetCarOilNum, "field 'tvActFuelSetCarOilNum'", TextView.class);
        target.cbActFuelSetCar = Utils.findRequiredViewAsType(source, R.id.cbActFuelSetCar, "field 'cbActFuelSetCar'", CheckBox.class);
        // findRequiredView fails, naming the onClick method, if a click view is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.llActFuelSetCar1, "method 'onClick'");
        viewLlActFuelSetCar1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llActFuelSetCar2, "method 'onClick'");
        viewLlActFuelSetCar2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActFuelSetHelp, "method 'onClick'");
        viewIvActFuelSetHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "method 'onClick'");
        viewIvNavigationLeftFirst = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FuelSetCarActivity target = this.target;
        // A second call throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvActFuelSetCarOil = null;
        target.tvActFuelSetCarType = null;
        target.tvActFuelSetCarOilNum = null;
        target.cbActFuelSetCar = null;

        // Removing the listeners drops the views' references to the activity through the click
        // callbacks.
        viewLlActFuelSetCar1.setOnClickListener(null);
        viewLlActFuelSetCar1 = null;
        viewLlActFuelSetCar2.setOnClickListener(null);
        viewLlActFuelSetCar2 = null;
        viewIvActFuelSetHelp.setOnClickListener(null);
        viewIvActFuelSetHelp = null;
        viewIvNavigationLeftFirst.setOnClickListener(null);
        viewIvNavigationLeftFirst = null;
    }
}
