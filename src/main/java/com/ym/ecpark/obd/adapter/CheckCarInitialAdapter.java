/*
 * Binds the rows of the initial car check: the item name, a step indicator, and a status pill
 * whose look depends on the item's status. Status 1 and status 0 each show their status name with
 * an icon, text colour and rounded outlined background. Any other status hides the pill, clears
 * its text and hides the icon. The indicator gets the row's adapter position and maxItemCount,
 * which callers can change through setMaxItemCount.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.CheckCarInitialBean;
import com.ym.ecpark.obd.widget.VerticalViewDivider2;

public class CheckCarInitialAdapter extends BaseQuickAdapter<CheckCarInitialBean, BaseViewHolder> {

    /**
     * Count given to every row's indicator together with its position; it starts at 5.
     */
    private int maxItemCount = 5;

    public CheckCarInitialAdapter() {
        super(R.layout.adapter_check_initial_item);
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckCarInitialBean item) {
        ImageView ivItemCheckCarInitialStatus = helper.getView(R.id.ivItemCheckCarInitialStatus);
        TextView tvItemCheckCarInitialStatus = helper.getView(R.id.tvItemCheckCarInitialStatus);
        TextView tvItemCheckCarInitialItemName = helper.getView(R.id.tvItemCheckCarInitialItemName);
        LinearLayout llItemCheckCarInitialStatus = helper.getView(R.id.llItemCheckCarInitialStatus);
        VerticalViewDivider2 viewItemCheckCarInitialIndicator = helper.getView(R.id.viewItemCheckCarInitialIndicator);

        tvItemCheckCarInitialItemName.setText(item.itemName);
        // Passes the row position and the total count so the indicator can draw itself according
        // to where the row sits.
        viewItemCheckCarInitialIndicator.setCircleColor(helper.getAdapterPosition(), maxItemCount);
        // Status 1 shows the complete icon with a blue outline and light fill.
        if (item.status == 1) {
            tvItemCheckCarInitialStatus.setText(item.statusName);
            llItemCheckCarInitialStatus.setVisibility(View.VISIBLE);
            ivItemCheckCarInitialStatus.setVisibility(View.VISIBLE);
            ivItemCheckCarInitialStatus.setImageResource(R.drawable.ic_message_complete);
            tvItemCheckCarInitialStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_0b58ee));
            llItemCheckCarInitialStatus.setBackground(new DrawableBuilder(mContext)
                    .strokeWidth(0.5f)
                    .radius(20)
                    .stroke(R.color.color_blue_0b58ee)
                    .solid(R.color.color_F6F9FF)
                    .build());
        } else if (item.status == 0) {
            tvItemCheckCarInitialStatus.setText(item.statusName);
            llItemCheckCarInitialStatus.setVisibility(View.VISIBLE);
            ivItemCheckCarInitialStatus.setVisibility(View.VISIBLE);
            ivItemCheckCarInitialStatus.setImageResource(R.drawable.ic_message_unusual);
            tvItemCheckCarInitialStatus.setTextColor(ContextCompat.getColor(mContext, R.color.bind_device_confirm));
            llItemCheckCarInitialStatus.setBackground(new DrawableBuilder(mContext)
                    .strokeWidth(0.5f)
                    .radius(20)
                    .stroke(R.color.bind_device_confirm)
                    .solid(R.color.store_bottom_bg1)
                    .build());
        } else {
            // The pill is made INVISIBLE rather than GONE, so it keeps its space and rows stay the
            // same height; only the icon is removed from layout.
            llItemCheckCarInitialStatus.setVisibility(View.INVISIBLE);
            ivItemCheckCarInitialStatus.setVisibility(View.GONE);
            tvItemCheckCarInitialStatus.setText(null);
        }
    }
}
