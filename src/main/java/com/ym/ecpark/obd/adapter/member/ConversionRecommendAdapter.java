/*
 * Binds recommendation items to a horizontally spaced row: an image with a placeholder colour,
 * description, value, name and a type label, with value and label sharing one colour chosen by the
 * type field. It also adjusts the container's margins by position so only the two outer ends of
 * the list get extra space.
 */
package com.ym.ecpark.obd.adapter.member;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class ConversionRecommendAdapter extends BaseQuickAdapter<ConversionRecommendResponse.Recommend, BaseViewHolder> {

    /**
     * The same list passed to the base class; only its size is read here, to recognise the last
     * row.
     */
    private List mData;

    public ConversionRecommendAdapter(List data) {
        super(R.layout.item_conversion_recommend, data);
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, ConversionRecommendResponse.Recommend item) {
        GlideImageLoader.create((ImageView) holder.getView(R.id.ivItemRecommendIcon)).loadImage(item.getImg(), R.color.comm_text);
        holder
                .setText(R.id.tvItemRecommendDec, item.getGoodsDesc())
                .setText(R.id.tvItemRecommendValue, String.valueOf(item.getValue()))
                .setText(R.id.tvItemRecommendName, item.getGoodsName())
                .setText(R.id.tvItemRecommendType, item.getType() == 1 ? "油点" : "油币");


        int color = ContextCompat.getColor(mContext, item.getType() == 1 ? R.color.color_F9AD00 : R.color.color_F5514F);
        holder.setTextColor(R.id.tvItemRecommendValue, color);
        holder.setTextColor(R.id.tvItemRecommendType, color);

        RelativeLayout view = (RelativeLayout) holder.getView(R.id.rlItemRecommendContainer);
        // Copies width and height from the current params so that only the margins change.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
        // The first row gets a 10 dp left margin, the last row a 10 dp right margin, and every
        // other row none. With a single item only the first branch runs, so that item gets just
        // the left margin. The else branch resets a recycled end row back to zero.
        if (holder.getAdapterPosition() == 0) {
            layoutParams.setMargins(DisplayUtils.dip2px(mContext, 10), DisplayUtils.dip2px(mContext, 0), DisplayUtils.dip2px(mContext, 0), 0);
            view.setLayoutParams(layoutParams);
        } else if (holder.getAdapterPosition() == mData.size() - 1) {
            layoutParams.setMargins(DisplayUtils.dip2px(mContext, 0), DisplayUtils.dip2px(mContext, 0), DisplayUtils.dip2px(mContext, 10), 0);
            view.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }
}
