package com.ym.ecpark.obd.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.entity.HomeChildItem;
import com.ym.ecpark.obd.adapter.provider.base.ItemProvider;
import com.ym.ecpark.router.DeepEngine;

/**
 * 首页子列表的第二种行（itemType 1）：只有标题，点击打开链接
 */
public class HomeChildSecondProvider extends ItemProvider {

    @Override
    protected int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_home_child_second;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        final HomeChildItem item = (HomeChildItem) data;
        helper.setText(R.id.tvItemHomeChildSecondTitle, item.getTitle());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepEngine.getInstance().navigate(mContext, item.getDeeplinkUrl());
            }
        });
    }
}
