/*
 * Binds one coin ledger row with its description, a timestamp to the minute and the signed change
 * amount, and picks the coin icon and amount color by whether the change is negative.
 */
package com.ym.ecpark.obd.adapter.dlife;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLReceiveResponse;
import com.ym.ecpark.obd.R;

public class DLCoinItemAdapter extends BaseQuickAdapter<DLReceiveResponse.DlReceiveItem, BaseViewHolder> {

    public DLCoinItemAdapter() {
        super(R.layout.adapter_drive_life_coin_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DLReceiveResponse.DlReceiveItem item) {
        // Only a negative change counts as spent, so zero is styled like income: it shows "0" with
        // the orange coin.
        boolean isSale = item.change < 0;
        helper.setText(R.id.tvItemDesc, item.description)
                .setText(R.id.tvItemDate, DateUtils.formatTime(item.createTime * 1000L, "yyyy-MM-dd HH:mm"))
                .setText(R.id.tvItemAmount, (item.change > 0 ? "+" : "") + item.change);
        TextView tvItemAmount = helper.getView(R.id.tvItemAmount);
        tvItemAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isSale ? R.drawable.ic_coin_16_gray : R.drawable.ic_coin_16, 0);
        tvItemAmount.setTextColor(ContextCompat.getColor(mContext,
                isSale ? R.color.comm_text : R.color.color_FFA012));
    }
}
