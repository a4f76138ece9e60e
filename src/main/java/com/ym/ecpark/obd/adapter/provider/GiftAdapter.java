/*
 * Binds each received gift to an item_gift row. The name and time go into text fields, and the
 * image loads with a default gift icon. The item's numeric status drives two views: convert passes
 * it to setDrawable for the action button and to setStatusDrawable for the status tag. Each of
 * those builds a rounded DrawableBuilder background and sets the label and text colour. Both
 * helpers use mContext from the base adapter, so they are meant to run only during binding.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.GiftResponse;
import com.ym.ecpark.obd.R;

/**
 * 领取的礼品
 */
public class GiftAdapter extends BaseQuickAdapter<GiftResponse.Gift, BaseViewHolder> {

    /**
     * Only the row layout is given here; the list data is supplied later through the base adapter.
     */
    public GiftAdapter() {
        super(R.layout.item_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftResponse.Gift item) {
        helper.setText(R.id.tvItemGiftTitle, item.getGiftName())
                .setText(R.id.tvItemGiftTime, item.getGetTime());

        // 礼品图片
        GlideImageLoader.create((ImageView) helper.getView(R.id.ivItemGiftImg))
                .loadImage(item.getImgUrl(), R.drawable.ic_gift_default);

        TextView tvGiftBtn = helper.getView(R.id.tvItemGiftBtn);
        TextView tvGiftStatus = helper.getView(R.id.tvItemGiftStatus);

        // Both helpers run on every bind, so a recycled row is fully restyled for statuses 0, 1
        // and 9. Any other status leaves the previous text in place and sets the background to
        // null.
        setDrawable(item.getStatus(), tvGiftBtn);
        setStatusDrawable(item.getStatus(), tvGiftStatus, item.getTimeOut());
    }

    /**
     * Styles the status tag with a small corner radius of 2. Status 0 shows the to-get label in
     * white on the button colour; 1 shows the finished label in the button colour on a light fill;
     * 9 shows the item's timeOut string instead of a resource label.
     */
    private void setStatusDrawable(int status, TextView tv, String timeOut) {
        Drawable d = null;
        switch (status) {
            case 0:
                d = new DrawableBuilder(mContext)
                        .shape(0)
                        .radius(2)
                        .solid(R.color.gift_item_btn).build();

                tv.setTextColor(Color.WHITE);
                tv.setText(R.string.gift_to_get);
                break;
            case 1:
                d = new DrawableBuilder(mContext)
                        .shape(0)
                        .radius(2)
                        .solid(R.color.color_FFE9E6).build();

                tv.setTextColor(ContextCompat.getColor(mContext, R.color.gift_item_btn));
                tv.setText(R.string.comm_finished);

                break;
            case 9:
                d = new DrawableBuilder(mContext)
                        .shape(0)
                        .radius(2)
                        .solid(R.color.color_F4F7F9).build();

                tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ba));
                tv.setText(timeOut);
                break;
        }

        tv.setBackground(d);
    }

    /**
     * 设置按钮背景（领取，查看）
     *
     * @param status 按钮状态
     * @param tv     按钮
     */
    private void setDrawable(int status, TextView tv) {
        // Status 0 gets a filled pill of radius 14 with white text. Statuses 1 and 9 share one
        // outlined style, a 0.5 stroke in the button colour over white, with the lookup label.
        Drawable d = null;
        switch (status) {
            case 0:
                d = new DrawableBuilder(mContext)
                        .shape(0)
                        .radius(14)
                        .solid(R.color.gift_item_btn).build();

                tv.setTextColor(Color.WHITE);
                tv.setText(R.string.comm_not_finish);
                break;
            case 1:
            case 9:
                d = new DrawableBuilder(mContext)
                        .shape(0)
                        .radius(14)
                        .strokeWidth(0.5f)
                        .stroke(R.color.gift_item_btn)
                        .solid(R.color.white).build();
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.gift_item_btn));
                tv.setText(R.string.comm_lookup);
                break;
        }

        tv.setBackground(d);

    }
}
