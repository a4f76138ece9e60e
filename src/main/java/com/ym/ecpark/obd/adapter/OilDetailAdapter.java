/*
 * Binds oil records to rows that show a description, a time and a signed value, with the value's
 * color chosen by its sign.
 */
package com.ym.ecpark.obd.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.model.OilModel;
import com.ym.ecpark.obd.R;

import java.util.List;

public class OilDetailAdapter extends BaseQuickAdapter<OilModel, BaseViewHolder> {


    public OilDetailAdapter(List<OilModel> data) {
        super(R.layout.item_oil_detail, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, OilModel item) {
        helper
                .setText(R.id.tvItemOilDetailTitle, item.getDesc())
                .setText(R.id.tvItemOilDetailTime, item.getTime());
        TextView tvItemOilDetailValue = helper.getView(R.id.tvItemOilDetailValue);
        // Values that parse to zero or more get a "+" prefix and one color; negative values keep
        // their own minus sign and get another color.
        if(NumberUtils.parseInt(item.getValue()) >= 0){
            tvItemOilDetailValue.setText("+"+item.getValue());
            tvItemOilDetailValue.setTextColor(0xFF0E8FE8);
        }else {
            tvItemOilDetailValue.setText(item.getValue());
            tvItemOilDetailValue.setTextColor(0xFFF74640);
        }
    }
}
