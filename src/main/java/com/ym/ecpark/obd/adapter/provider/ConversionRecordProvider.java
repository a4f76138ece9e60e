/*
 * Binds one exchange-record row: title, value and time, then a status button and an optional
 * status line. The button's text, color and arrow icon depend on the record's status code. Taps on
 * the status button go to a listener set from outside, so the screen decides what each status
 * opens. Only status codes 7 and 5 show the extra status line.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

public class ConversionRecordProvider extends BaseItemProvider {
    @Override
    public void convert(BaseViewHolder helper, Object _data, int position) {
        convert(helper, (ConversionRecordResponse.Record) _data, position);
    }

    public void convert(BaseViewHolder helper, ConversionRecordResponse.Record data, int position) {
        helper.setText(R.id.tvItemConversionRecordTitle, data.getGoodsName())
                .setText(R.id.tvItemConversionRecordValue, data.getShowValue())
                .setText(R.id.tvItemConversionRecordTime, data.getTime());

        TextView statusBtn = (TextView) helper.getView(R.id.tvItemConversionRecordStatus);
        TextView status = (TextView) helper.getView(R.id.tvItemConversionRecordDesc);
        // The adapter position is read at click time rather than taken from the bound position, so
        // the callback stays correct if rows have shifted since binding. mAdapter and mContext are
        // inherited from the base provider.
        statusBtn.setOnClickListener(v -> {
            if (onItemChildClickListener != null) {
                onItemChildClickListener.onItemChildClick(mAdapter, v, helper.getAdapterPosition());
            }
        });
        // Views are recycled, so the status line is cleared and hidden first. Only the branches
        // below that need it turn it back on.
        status.setText(null);
        status.setVisibility(View.GONE);

        switch (data.getStatus()){
            case 7:
                // The refund amount drops any sign. For example, a value of -30 with type 1 gives
                // "30" followed by the main_oil string, and any other type uses the comm_oil_coin
                // string instead.
                String expireValue = Math.abs(data.getValue()) +
                        mContext.getString(data.getType() == 1 ? R.string.main_oil : R.string.comm_oil_coin);
                status.setVisibility(View.VISIBLE);
                status.setText(mContext.getString(R.string.convert_record_expired_refund, expireValue));

                statusBtn.setText(mContext.getString(R.string.convert_record_expired));
                statusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                // Actionable states 7, 5, 4 and 3 use the accent color and a right-side arrow.
                // States 6, 2 and 1 use the plain text color and clear every compound drawable.
                statusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue, 0);
                break;
            case 6:
                statusBtn.setText(mContext.getString(R.string.convert_record_sms));
                statusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.comm_text));
                statusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 5:
                String remainTime = data.getRemainTime();
                statusBtn.setText(mContext.getString(R.string.convert_record_address));
                // The remaining-time string is inserted into the expiry-days text exactly as the
                // record gives it.
                status.setText(mContext.getString(R.string.convert_record_expired_days, remainTime));
                status.setVisibility(View.VISIBLE);

                statusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                statusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue, 0);
                break;
            case 4:
                statusBtn.setText(mContext.getString(R.string.convert_record_order));
                statusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                statusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue, 0);
                break;

            case 3:
                statusBtn.setText(mContext.getString(R.string.convert_record_logistics));
                statusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                statusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue, 0);
                break;

            case 2:
                statusBtn.setText(mContext.getString(R.string.convert_record_send));
                statusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.comm_text));
                statusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;

            case 1:
                statusBtn.setText(mContext.getString(R.string.convert_record_finish));
                statusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.comm_text));
                statusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_conversion_record;
    }

    /**
     * Receives status-button taps; while it is null, those taps do nothing.
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener l) {
        onItemChildClickListener = l;
    }
}
