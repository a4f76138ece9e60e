/*
 * Lists traffic jam milestone medals and styles each row by comparing its level with the user
 * level given through setLevel. Lower levels are marked obtained, the equal level is marked
 * current, and higher levels get white text, a cover and a disabled background. convert also gives
 * the first row extra top margin and the last row extra bottom margin. getImageResource supplies
 * each level's badge in its enabled or disabled form.
 */
package com.ym.ecpark.obd.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamMilestoneResponse;
import com.ym.ecpark.obd.R;

public class TrafficJamMilestoneRecordAdapter extends BaseQuickAdapter<TrafficJamMilestoneResponse.TrafficJamMileMetal, BaseViewHolder> {
    /**
     * The user's current level, 0 by default. At 0, every medal whose level is above 0 is shown as
     * not yet obtained.
     */
    private int level;

    public TrafficJamMilestoneRecordAdapter() {
        super(R.layout.adapter_traffic_jam_route_mile_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrafficJamMilestoneResponse.TrafficJamMileMetal item) {
        // In the condition text, each '|' becomes a line break. A null condition throws here.
        helper.setText(R.id.tvItemJamStoneDes, item.condition.replace("|", "\n"));
        helper.setText(R.id.tvItemJamStoneLevelName, item.title);
        ImageView ivBg = helper.getView(R.id.ivItemJamStoneBg);
        ImageView ivLevel = helper.getView(R.id.ivItemJamStoneLevel);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Example: with level 3, medals 1 and 2 show as obtained, 3 as current, and 4 as not yet
        // obtained with the cover visible.
        if (level > item.level) {
            helper.setText(R.id.tvItemJamStoneLevelTip, "已经获得");
            helper.setTextColor(R.id.tvItemJamStoneLevelName, ContextCompat.getColor(mContext, R.color.color_FFF5C6));
            ivLevel.setImageResource(getImageResource(item.level, true));
            helper.setVisible(R.id.ivItemJamStoneCover, false);
            ivBg.setImageResource(R.drawable.img_jam_navy_bg);
            lp.topMargin = DisplayUtils.dip2px(mContext, 0);
        } else if (level == item.level) {
            helper.setTextColor(R.id.tvItemJamStoneLevelName, ContextCompat.getColor(mContext, R.color.color_FFF5C6));
            helper.setText(R.id.tvItemJamStoneLevelTip, "当前等级");
            ivLevel.setImageResource(getImageResource(item.level, true));
            helper.setVisible(R.id.ivItemJamStoneCover, false);
            ivBg.setImageResource(R.drawable.img_jam_navy_bg);
            lp.topMargin = DisplayUtils.dip2px(mContext, 0);
        } else {
            helper.setTextColor(R.id.tvItemJamStoneLevelName, Color.WHITE);
            helper.setText(R.id.tvItemJamStoneLevelTip, "尚未获得");
            ivLevel.setImageResource(getImageResource(item.level, false));
            helper.setVisible(R.id.ivItemJamStoneCover, true);
            ivBg.setImageResource(R.drawable.img_jam_navy_bg_no);
            lp.topMargin = DisplayUtils.dip2px(mContext, 0);
        }

        // Each branch above first resets topMargin to 0, so a recycled row that was once first
        // loses its old margin. Only position 0 gets the 20dp top margin.
        if (helper.getAdapterPosition() == 0) {
            lp.topMargin = DisplayUtils.dip2px(mContext, 20);
        }
        // The bottom margin is recomputed on every bind as well, so only the row at the last
        // position gets 20dp and every other row gets 0.
        lp.bottomMargin = (helper.getAdapterPosition() == getItemCount() - 1) ? DisplayUtils.dip2px(mContext, 20) : 0;
        helper.itemView.setLayoutParams(lp);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Level 1 and any unknown level use the same image in both states. Levels 2 to 4 switch to a
     * disabled variant when isEnabled is false.
     */
    private int getImageResource(int level, boolean isEnabled) {
        switch (level) {
            case 1:
                return R.drawable.img_jam_new;
            case 2:
                return isEnabled ? R.drawable.img_jam_vanguard : R.drawable.img_jam_vanguard_dis;
            case 3:
                return isEnabled ? R.drawable.img_jam_killer : R.drawable.img_jam_killer_dis;
            case 4:
                return isEnabled ? R.drawable.img_jam_master : R.drawable.img_jam_master_dis;
            default:
                return R.drawable.img_jam_new;
        }
    }

}
