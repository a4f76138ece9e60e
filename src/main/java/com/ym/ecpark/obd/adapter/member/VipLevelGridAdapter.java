/*
 * Fills a grid of VIP rights with name, description and icon, using one pair of text colours when
 * active is 1 and a second pair otherwise.
 */
package com.ym.ecpark.obd.adapter.member;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.VipRightsInfo;
import com.ym.ecpark.obd.R;

import java.util.List;

public class VipLevelGridAdapter extends BaseQuickAdapter<VipRightsInfo, BaseViewHolder> {


    public VipLevelGridAdapter(List data) {
        super(R.layout.adapter_vip_level_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VipRightsInfo item) {
        holder.setText(R.id.tvItemVipRightsName, item.name)
                .setText(R.id.tvItemVipRightsDesc, item.description)
                .setTextColor(R.id.tvItemVipRightsName, item.active == 1 ? 0xFF383C41 : 0xFF8C8F93)
                .setTextColor(R.id.tvItemVipRightsDesc, item.active == 1 ? 0xFF999999 : 0xFFBDBDBD);

        ImageView iconIv = holder.getView(R.id.ivItemVipRightsIcon);
        GlideImageLoader.create(iconIv).loadImage(item.img);
        // setGone here shows the tag only when status is 1 and removes it from layout otherwise;
        // status and active are separate fields with separate effects.
        holder.setGone(R.id.ivItemVipTag, item.status == 1);
    }
}
