/*
 * Binds the pay screen's views. The constructor finds each view by id in the given root, stores it
 * in the matching activity field and routes pay-button clicks to the activity's onClick, and
 * unbind clears all of it. Lookups go through Butter Knife's required-view helpers, so a missing
 * view or a wrong type fails during construction instead of leaving a null field. Each binding can
 * be unbound once; the cleared target makes a second call throw.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.LeftRightItem;

public class IllegalOrderActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private IllegalOrderActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's field has already been
     * cleared.
     */
    private View payBtnView;

    @UiThread
    public IllegalOrderActivity_ViewBinding(final IllegalOrderActivity target, View source) {
        this.target = target;

        View view;
        target.etActIllegalOrderInput = Utils.findRequiredViewAsType(source, R.id.etActIllegalOrderInput, "field 'etActIllegalOrderInput'", EditText.class);
        target.tvActIllegalOrderPayReal = Utils.findRequiredViewAsType(source, R.id.tvActIllegalOrderPayReal, "field 'tvActIllegalOrderPayReal'", TextView.class);
        target.tvActIllegalOrderDiscount = Utils.findRequiredViewAsType(source, R.id.tvActIllegalOrderDiscount, "field 'tvActIllegalOrderDiscount'", TextView.class);
        target.tvActIllegalOrderOilCoin = Utils.findRequiredViewAsType(source, R.id.tvActIllegalOrderOilCoin, "field 'tvActIllegalOrderOilCoin'", TextView.class);
        target.cbActIllegalOrderOilCoinCheck = Utils.findRequiredViewAsType(source, R.id.cbActIllegalOrderOilCoinCheck, "field 'cbActIllegalOrderOilCoinCheck'", CheckBox.class);
        target.lriActIllegalOrderTotal = Utils.findRequiredViewAsType(source, R.id.lriActIllegalOrderTotal, "field 'lriActIllegalOrderTotal'", LeftRightItem.class);
        target.lriActIllegalOrderVipDiscount = Utils.findRequiredViewAsType(source, R.id.lriActIllegalOrderVipDiscount, "field 'lriActIllegalOrderVipDiscount'", LeftRightItem.class);
        target.lriActIllegalOrderPublishInfoNum = Utils.findRequiredViewAsType(source, R.id.lriActIllegalOrderPublishInfoNum, "field 'lriActIllegalOrderPublishInfoNum'", LeftRightItem.class);
        target.lriActIllegalOrderCarNum = Utils.findRequiredViewAsType(source, R.id.lriActIllegalOrderCarNum, "field 'lriActIllegalOrderCarNum'", LeftRightItem.class);
        target.lriActIllegalOrderPublishDate = Utils.findRequiredViewAsType(source, R.id.lriActIllegalOrderPublishDate, "field 'lriActIllegalOrderPublishDate'", LeftRightItem.class);
        target.lriActIllegalOrderAddress = Utils.findRequiredViewAsType(source, R.id.lriActIllegalOrderAddress, "field 'lriActIllegalOrderAddress'", LeftRightItem.class);
        target.lriActIllegalOrderPublishPay = Utils.findRequiredViewAsType(source, R.id.lriActIllegalOrderPublishPay, "field 'lriActIllegalOrderPublishPay'", LeftRightItem.class);
        target.lriActIllegalOrderDelayPay = Utils.findRequiredViewAsType(source, R.id.lriActIllegalOrderDelayPay, "field 'lriActIllegalOrderDelayPay'", LeftRightItem.class);
        target.lriActIllegalOrderTipFee = Utils.findRequiredViewAsType(source, R.id.lriActIllegalOrderTipFee, "field 'lriActIllegalOrderTipFee'", LeftRightItem.class);
        target.rlActIllegalOrderRoot = Utils.findRequiredViewAsType(source, R.id.rlActIllegalOrderRoot, "field 'rlActIllegalOrderRoot'", RelativeLayout.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // The pay button is fetched as a plain View first because it serves both the field and the
        // click handler, then cast to TextView.
        view = Utils.findRequiredView(source, R.id.tvActIllegalOrderPayBtn, "field 'tvActIllegalOrderPayBtn' and method 'onClick'");
        target.tvActIllegalOrderPayBtn = Utils.castView(view, R.id.tvActIllegalOrderPayBtn, "field 'tvActIllegalOrderPayBtn'", TextView.class);
        payBtnView = view;
        // Butter Knife's debouncing listener drops clicks that arrive in quick succession before
        // forwarding to onClick. onClick then applies its own 1000 ms gate on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears target before the fields, so a repeated unbind hits the null check and throws
        // instead of running twice.
        IllegalOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etActIllegalOrderInput = null;
        target.tvActIllegalOrderPayReal = null;
        target.tvActIllegalOrderDiscount = null;
        target.tvActIllegalOrderOilCoin = null;
        target.cbActIllegalOrderOilCoinCheck = null;
        target.lriActIllegalOrderTotal = null;
        target.lriActIllegalOrderVipDiscount = null;
        target.lriActIllegalOrderPublishInfoNum = null;
        target.lriActIllegalOrderCarNum = null;
        target.lriActIllegalOrderPublishDate = null;
        target.lriActIllegalOrderAddress = null;
        target.lriActIllegalOrderPublishPay = null;
        target.lriActIllegalOrderDelayPay = null;
        target.lriActIllegalOrderTipFee = null;
        target.rlActIllegalOrderRoot = null;
        target.rlBottom = null;
        target.scrollView = null;
        target.tvActIllegalOrderPayBtn = null;

        // Removes the listener, whose anonymous class holds the activity, so the button no longer
        // reaches it.
        payBtnView.setOnClickListener(null);
        payBtnView = null;
    }
}
