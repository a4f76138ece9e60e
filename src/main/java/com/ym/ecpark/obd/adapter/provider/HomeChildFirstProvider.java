package com.ym.ecpark.obd.adapter.provider;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.ImageLoader;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.entity.HomeChildItem;
import com.ym.ecpark.obd.adapter.provider.base.ItemProvider;
import com.ym.ecpark.router.DeepEngine;

/**
 * 首页子列表的第一种行（itemType 0）：大图和标题，点击打开链接
 */
public class HomeChildFirstProvider extends ItemProvider {

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_home_child_first;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        final HomeChildItem item = (HomeChildItem) data;
        helper.setText(R.id.tvItemHomeChildFirstTitle, item.getTitle());
        ImageLoader.with((ImageView) helper.getView(R.id.ivItemHomeChildFirstImage)).load(item.getImgUrl());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepEngine.getInstance().navigate(mContext, item.getDeeplinkUrl());
            }
        });
    }
}
