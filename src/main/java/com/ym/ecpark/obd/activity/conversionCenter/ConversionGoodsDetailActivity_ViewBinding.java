/*
 * Wires a ConversionGoodsDetailActivity to its layout. The constructor looks up each required view
 * in the source view by resource id, stores it in the activity's matching field, and attaches
 * click listeners that forward to the activity's onClick. unbind reverses this by nulling those
 * fields and detaching the listeners, and it may run only once per binding instance. The two
 * clickable views are also held here, so their listeners can still be removed after the activity's
 * fields are cleared.
 */
package com.ym.ecpark.obd.activity.conversionCenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ConversionGoodsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private ConversionGoodsDetailActivity target;

    /**
     * Kept because unbind must detach the listeners from these exact views. The navigation view
     * has no field on the activity, so this is its only reference.
     */
    private View viewBtnActConversionGoodsConvert;
    private View viewIvNavigationLeftFirst;

    @UiThread
    public ConversionGoodsDetailActivity_ViewBinding(final ConversionGoodsDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id, using the quoted description in the error
        // text.
        view = Utils.findRequiredView(source, R.id.btnActConversionGoodsConvert, "field 'btnActConversionGoodsConvert' and method 'onClick'");
        target.btnActConversionGoodsConvert = Utils.castView(view, R.id.btnActConversionGoodsConvert, "field 'btnActConversionGoodsConvert'", Button.class);
        viewBtnActConversionGoodsConvert = view;
        // The debouncing listener suppresses rapid repeat taps, and both clickable views route to
        // the same onClick method of the activity.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvActConversionGoodsConvertDescription = Utils.findRequiredViewAsType(source, R.id.tvActConversionGoodsConvertDescription, "field 'tvActConversionGoodsConvertDescription'", TextView.class);
        target.tvActConversionGoodsCost = Utils.findRequiredViewAsType(source, R.id.tvActConversionGoodsCost, "field 'tvActConversionGoodsCost'", TextView.class);
        target.tvActConversionGoodsCostValue = Utils.findRequiredViewAsType(source, R.id.tvActConversionGoodsCostValue, "field 'tvActConversionGoodsCostValue'", TextView.class);
        target.tvActConversionGoodsDes = Utils.findRequiredViewAsType(source, R.id.tvActConversionGoodsDes, "field 'tvActConversionGoodsDes'", TextView.class);
        target.tvActConversionGoodsName = Utils.findRequiredViewAsType(source, R.id.tvActConversionGoodsName, "field 'tvActConversionGoodsName'", TextView.class);
        target.ivActConversionGoods = Utils.findRequiredViewAsType(source, R.id.ivActConversionGoods, "field 'ivActConversionGoods'", ImageView.class);
        // The address stub is bound as a ViewStub and is not inflated here.
        target.vsActConversionGoodsAddressAdd = Utils.findRequiredViewAsType(source, R.id.vsActConversionGoodsAddressAdd, "field 'vsActConversionGoodsAddressAdd'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "method 'onClick'");
        viewIvNavigationLeftFirst = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ConversionGoodsDetailActivity target = this.target;
        // Reading target into a local and nulling the field first makes a second unbind fail fast
        // instead of touching cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnActConversionGoodsConvert = null;
        target.tvActConversionGoodsConvertDescription = null;
        target.tvActConversionGoodsCost = null;
        target.tvActConversionGoodsCostValue = null;
        target.tvActConversionGoodsDes = null;
        target.tvActConversionGoodsName = null;
        target.ivActConversionGoods = null;
        target.vsActConversionGoodsAddressAdd = null;

        // Detaching the listeners drops their references to the activity.
        viewBtnActConversionGoodsConvert.setOnClickListener(null);
        viewBtnActConversionGoodsConvert = null;
        viewIvNavigationLeftFirst.setOnClickListener(null);
        viewIvNavigationLeftFirst = null;
    }
}
