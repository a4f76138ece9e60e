/*
 * Binds one fuel-purchase record row with its time, total cost, unit price and volume. Row clicks
 * go to an optional listener, which receives the typed record and its position.
 */
package com.ym.ecpark.obd.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.httprequest.httpresponse.FuelRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

public class FuelAddRecordProvider extends BaseItemProvider {
    private OnItemClickListener onItemClickListener;

    @Override
    public void convert(BaseViewHolder helper, Object _data, int position) {
        convert(helper, (FuelRecordResponse.FuelRecordInfo) _data, position);
    }

    public void convert(BaseViewHolder helper, FuelRecordResponse.FuelRecordInfo data, int position) {
        // addTime is in milliseconds and is turned into a date-time string. All three amounts go
        // through DoubleUtil.formatDouble, and the price and volume get unit suffixes from string
        // resources.
        helper.setText(R.id.tvItemFuelRecordTime, DateUtils.getDateTimeFromMilli(data.getAddTime()));
        helper.setText(R.id.tvItemFuelRecordCost, DoubleUtil.formatDouble(data.totalPrice));
        helper.setText(R.id.tvItemFuelRecordPrice, DoubleUtil.formatDouble(data.unitPrice) + mContext.getString(R.string.fuel_unit_price));
        helper.setText(R.id.tvItemFuelRecordUsage, DoubleUtil.formatDouble(data.rise) + mContext.getString(R.string.fuel_litre));
    }

    @Override
    public void onClick(BaseViewHolder helper, Object _data, int position) {
        onClick(helper, (FuelRecordResponse.FuelRecordInfo) _data, position);
    }

    public void onClick(BaseViewHolder helper, FuelRecordResponse.FuelRecordInfo data, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(data, position);
        }
    }

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.adapter_fuel_add_record;
    }

    /**
     * Callback for row clicks, receiving the record and the position that was passed to onClick.
     */
    public interface OnItemClickListener {
        void onItemClick(FuelRecordResponse.FuelRecordInfo data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
