/*
 * Shows one delivery address as a row with a radio button, name, phone, and an address line. The
 * address line is built from the area prefix and the street address.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ym.ecpark.httprequest.httpresponse.AddressDelivery;
import com.ym.ecpark.obd.R;

public class AddressItem extends LinearLayout {
    private RadioButton radioButton;
    private TextView tvViewName;
    private TextView tvViewPhone;
    private TextView tvViewAddress;

    public AddressItem(Context context) {
        this(context, null);
    }

    public AddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout children here, so the findViewById
        // calls below search them.
        View.inflate(context, R.layout.view_address_item, this);

        radioButton = (RadioButton) findViewById(R.id.rbViewCheck);
        tvViewName = (TextView) findViewById(R.id.tvViewName);
        tvViewPhone = (TextView) findViewById(R.id.tvViewPhone);
        tvViewAddress = (TextView) findViewById(R.id.tvViewAddress);
    }

    public void setData(AddressDelivery addressDelivery) {
        StringBuilder builder = new StringBuilder();
        // Only the part of area before the first ":" is kept, with every "/" removed. For example,
        // "A/B/C:12" becomes "ABC", which is then followed by the address. With an empty area,
        // only the address is shown.
        if (!TextUtils.isEmpty(addressDelivery.area)) {
            String[] strings = addressDelivery.area.split(":");
            builder.append(strings[0].replace("/", ""));
        }
        builder.append(addressDelivery.address);

        tvViewName.setText(addressDelivery.name);
        tvViewPhone.setText(addressDelivery.mobile);
        tvViewAddress.setText(builder.toString());

    }

    /**
     * This replaces the radio button's view id, so later lookups by R.id.rbViewCheck no longer
     * find it.
     */
    public void setRadioId(int id) {
        radioButton.setId(id);
    }
}
