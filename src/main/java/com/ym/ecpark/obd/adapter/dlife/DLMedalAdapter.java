/*
 * Binds a medal tile with its image and name, and overrides the item layout's sizing in code on
 * every bind: a 25 dp left margin on the first tile only, 12 dp to the right of every tile, zero
 * container padding and a 70 dp square icon. The name is drawn in a fixed gray.
 */
package com.ym.ecpark.obd.adapter.dlife;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedal;
import com.ym.ecpark.obd.R;

/**
 * 驾生活 我的勋章 列表
 *
 */
public class DLMedalAdapter extends BaseQuickAdapter<DLMedal, BaseViewHolder> {

    public DLMedalAdapter() {
        super(R.layout.include_dl_medal_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DLMedal item) {
        View clContainer = helper.getView(R.id.clContainer);
        // The cast to RecyclerView.LayoutParams works only when clContainer is the row root that
        // sits directly in the RecyclerView.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) clContainer.getLayoutParams();
        layoutParams.leftMargin = helper.getAdapterPosition() == 0 ? DisplayUtils.dip2px(mContext, 25) : 0;
        // Both margins are written on every bind, so a recycled tile never keeps the first tile's
        // 25 dp lead.
        layoutParams.rightMargin = DisplayUtils.dip2px(mContext, 12);
        clContainer.setLayoutParams(layoutParams);
        clContainer.setPadding(0, 0, 0, 0);

        ImageView imageView = helper.getView(R.id.ivItemDlMedalIcon);
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        imageParams.width = DisplayUtils.dip2px(mContext, 70);
        imageParams.height = DisplayUtils.dip2px(mContext, 70);
        imageView.setLayoutParams(imageParams);

        TextView name = helper.getView(R.id.tvItemDlMedalName);
        GlideImageLoader.create(imageView).loadImage(item.img);
        name.setText(item.getMedalName());
        // setPadding takes pixels, so the top padding is 2 px rather than 2 dp, and the layout's
        // bottom padding is kept.
        name.setPadding(0, 2, 0, name.getPaddingBottom());
        name.setTextColor(ContextCompat.getColor(mContext, R.color.color_818181));
    }
}
