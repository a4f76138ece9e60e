/*
 * Binds maintenance items into rows built from the layout id the caller passes, showing each
 * item's name and price.
 */
package com.ym.ecpark.obd.adapter.eventhall;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.MaintainInfoResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class BaseProjectAdapter extends BaseQuickAdapter<MaintainInfoResponse.Items, BaseViewHolder> {

    public BaseProjectAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaintainInfoResponse.Items item) {
        helper.setText(R.id.tv_project_name, item.getItemName());
        // The price is shown as returned, after a yen sign and a space, with no rounding or
        // formatting.
        helper.setText(R.id.tv_project_price, "\u00A5 " + item.getPrice());
    }
}
