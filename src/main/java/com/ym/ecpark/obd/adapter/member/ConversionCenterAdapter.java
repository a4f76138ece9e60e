/*
 * Binds each exchange-recommendation item to an item_conversion row: name, description and
 * conversion count as plain text, a type label, a value line with a left-hand icon, and a loaded
 * image. The type field drives every type-dependent choice: 1 selects one label, one colour and
 * the oil-point icon, and any other value selects the alternative label, colour and coin icon. The
 * adapter keeps no state of its own beyond the list handed to the base class.
 */
package com.ym.ecpark.obd.adapter.member;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class ConversionCenterAdapter extends BaseQuickAdapter<ConversionRecommendResponse.Recommend, BaseViewHolder> {
    public ConversionCenterAdapter(List data) {
        super(R.layout.item_conversion, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConversionRecommendResponse.Recommend item) {
        holder
                .setText(R.id.tvItemConversionDate, item.getConversionSum())
                .setText(R.id.tvItemConversionDec, item.getGoodsDesc())
                .setText(R.id.tvItemConversionTag, item.getType() == 1 ? "消耗油点" : "消耗油币")
                .setText(R.id.tvItemConversionTitle, item.getGoodsName());

        // The value view is fetched directly because its compound drawable and drawable padding
        // cannot be set through the holder's setters.
        TextView view = (TextView) holder.getView(R.id.tvItemConversionValue);
        Drawable drawable;
        // Both branches set both text colours and pick the icon, so a recycled row never keeps the
        // previous item's type styling.
        if (item.getType() == 1) {
            holder.setTextColor(R.id.tvItemConversionTag, ContextCompat.getColor(mContext, R.color.color_F9AD00));
            holder.setTextColor(R.id.tvItemConversionValue, ContextCompat.getColor(mContext, R.color.color_F9AD00));
            drawable = mContext.getResources().getDrawable(R.drawable.ic_oil_point_small);
        } else {
            holder.setTextColor(R.id.tvItemConversionTag, ContextCompat.getColor(mContext, R.color.color_F5514F));
            holder.setTextColor(R.id.tvItemConversionValue, ContextCompat.getColor(mContext, R.color.color_F5514F));
            drawable = mContext.getResources().getDrawable(R.drawable.ic_oil_coin_small);
        }

        /// 这一步必须要做,否则不会显示(必须要设置居于那个边的drawable大小)
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);//画在左边
        // One pixel of padding between the icon and the value text.
        view.setCompoundDrawablePadding(1);
        view.setText(String.valueOf(item.getValue()));

        GlideImageLoader.create((ImageView) holder.getView(R.id.ivItemConversionIcon)).loadImage(item.getImg());
    }
}
