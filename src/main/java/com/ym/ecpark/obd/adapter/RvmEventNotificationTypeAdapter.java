/*
 * Binds each notification type entry to a row with its text and icon. The title gets one color
 * when the entry's id equals the stored selected id, and another color otherwise.
 */
package com.ym.ecpark.obd.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.model.PopWindowChildModel;
import com.ym.ecpark.obd.R;

public class RvmEventNotificationTypeAdapter extends BaseQuickAdapter<PopWindowChildModel, BaseViewHolder> {

    /**
     * Id of the highlighted entry. It defaults to 0, so before setSelectedItem is called an entry
     * whose id is 0 is the one highlighted.
     */
    private int selectedItem;


    public RvmEventNotificationTypeAdapter() {
        super(R.layout.adapter_rvm_en_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopWindowChildModel item) {
        helper.setText(R.id.tvItemENTypeTitle, item.getChildItemContent());
        helper.setImageResource(R.id.ivItemENTypeIcon, item.getChildItemIcon());
        helper.setTextColor(R.id.tvItemENTypeTitle, Color.parseColor(selectedItem == item.getId() ? "#0296FF" : "#222222"));
    }

    /**
     * Only stores the id; rows already on screen keep their color until they are bound again.
     */
    public void setSelectedItem(int id) {
        this.selectedItem = id;
    }

}
