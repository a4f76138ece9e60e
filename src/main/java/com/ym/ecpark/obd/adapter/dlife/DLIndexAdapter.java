/*
 * Binds one chip of a selector row: the option name, a 16 dp leading margin on the first chip
 * only, and text and border colors that follow the item's isChecked flag.
 */
package com.ym.ecpark.obd.adapter.dlife;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLGraphData;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

/**
 * 驾生活 查询条件 Adapter
 *
 */
public class DLIndexAdapter extends BaseQuickAdapter<DLGraphData, BaseViewHolder> {

    public DLIndexAdapter() {
        super(R.layout.adapter_drive_life_index);
    }

    @Override
    protected void convert(BaseViewHolder helper, DLGraphData item) {
        RoundTextView tvItemDlIndexName = helper.getView(R.id.tvItemDlIndexName);
        tvItemDlIndexName.setText(item.name);

        View llItemRoot = helper.getView(R.id.llItemRoot);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llItemRoot.getLayoutParams();
        // The margin is written for every position, so a recycled chip that was first drops back
        // to 0 when it is reused further along.
        layoutParams.leftMargin = helper.getAdapterPosition() == 0 ?
                DisplayUtils.dip2px(mContext, 16) : 0;
        llItemRoot.setLayoutParams(layoutParams);

        // Selection state lives in the data items and this adapter only reads isChecked, so
        // changing the highlight means changing the flags and rebinding the rows.
        if (item.isChecked) {
            tvItemDlIndexName.setTextColor(ContextCompat.getColor(mContext, R.color.store_evaluate_type_bg2));
            tvItemDlIndexName.setBorderColor(ContextCompat.getColor(mContext, R.color.store_evaluate_type_bg2));
        } else {
            tvItemDlIndexName.setTextColor(ContextCompat.getColor(mContext, R.color.comm_text));
            tvItemDlIndexName.setBorderColor(ContextCompat.getColor(mContext, R.color.comm_text));
        }
    }
}
