/*
 * Renders a redemption record row: the goods name, value and date, plus a status label whose text,
 * color and trailing arrow depend on the record's numeric status code. A second description line
 * is shown only for codes 5 and 7. Taps on the status label go through the adapter's item-child
 * click callback, so the hosting screen decides what each status does when tapped.
 */
package com.ym.ecpark.obd.adapter.dlife;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecordResponse;
import com.ym.ecpark.obd.R;

/**
 * 驾生活 兑换记录
 *
 */
public class DLExchangeRecordAdapter extends BaseQuickAdapter<ConversionRecordResponse.Record, BaseViewHolder> {

    public DLExchangeRecordAdapter() {
        super(R.layout.adapter_drive_life_exchange_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversionRecordResponse.Record item) {
        helper.setText(R.id.tvItemConversionRecordTitle, item.getGoodsName())
                .setText(R.id.tvItemConversionRecordValue, String.valueOf(item.getValue()))
                .setText(R.id.tvItemConversionRecordTime,
                        DateUtils.getShortDate2((long)item.getCreateTime()* 1000));

        TextView tvOrderRedeemStatus = helper.getView(R.id.tvItemConversionRecordStatus);
        TextView tvItemConversionRecordDesc = helper.getView(R.id.tvItemConversionRecordDesc);
        // Registers the status view for BaseQuickAdapter's item-child click callback, and the
        // listener that receives it is set on the adapter from outside this class.
        helper.addOnClickListener(R.id.tvItemConversionRecordStatus);

        // Rows are recycled, so the description is cleared and hidden before the switch, and only
        // cases 5 and 7 turn it back on.
        tvItemConversionRecordDesc.setText(null);
        tvItemConversionRecordDesc.setVisibility(View.GONE);
        switch (item.getStatus()) {
            // Codes 1, 2, 6, 8, 9 and 10 use plain colors and clear the compound drawable, which
            // also removes an arrow left by a recycled row that showed code 3, 4, 5 or 7.
            case 1:
                tvOrderRedeemStatus.setText(mContext.getString(R.string.convert_record_finish));
                tvOrderRedeemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.comm_text));
                tvOrderRedeemStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 2:
                tvOrderRedeemStatus.setText(mContext.getString(R.string.convert_record_send));
                tvOrderRedeemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFA012));
                tvOrderRedeemStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 3:
                tvOrderRedeemStatus.setText(mContext.getString(R.string.convert_record_logistics));
                tvOrderRedeemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                // Codes 3, 4, 5 and 7 share the accent color and a right arrow on the label.
                tvOrderRedeemStatus.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,  R.drawable.icon_activity_living_expense_account_arrow, 0);
                break;
            case 4:
                tvOrderRedeemStatus.setText(mContext.getString(R.string.convert_record_order));
                tvOrderRedeemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                tvOrderRedeemStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.icon_activity_living_expense_account_arrow, 0);
                break;
            case 5:
                String remainTime = item.getRemainTime();
                tvOrderRedeemStatus.setText(mContext.getString(R.string.convert_record_address));
                // remainTime is passed as the format argument of the expiry-days string.
                tvItemConversionRecordDesc.setText(mContext.getString(R.string.convert_record_expired_days, remainTime));
                tvItemConversionRecordDesc.setVisibility(View.VISIBLE);
                tvOrderRedeemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                tvOrderRedeemStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.icon_activity_living_expense_account_arrow, 0);
                break;
            // Codes 6 and 8 share one label and style.
            case 6:
            case 8:
                tvOrderRedeemStatus.setText(mContext.getString(R.string.convert_record_sms));
                tvOrderRedeemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.comm_text));
                tvOrderRedeemStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 7:
                // The value's sign is dropped for the refund text, so a value of -200 gives
                // "200驾驶币", which is then formatted into the refund string.
                String deductString = Math.abs(item.getValue()) + "驾驶币";
                tvItemConversionRecordDesc.setVisibility(View.VISIBLE);
                tvItemConversionRecordDesc.setText(mContext.getString(R.string.convert_record_expired_refund, deductString));
                tvOrderRedeemStatus.setText(mContext.getString(R.string.convert_record_expired));
                tvOrderRedeemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                tvOrderRedeemStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.icon_activity_living_expense_account_arrow, 0);
                break;
            case 9:
                tvOrderRedeemStatus.setText(mContext.getString(R.string.convert_record_paying));
                tvOrderRedeemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFA012));
                tvOrderRedeemStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 10:
                tvOrderRedeemStatus.setText(mContext.getString(R.string.convert_record_failed));
                tvOrderRedeemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.comm_text));
                tvOrderRedeemStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }
}
