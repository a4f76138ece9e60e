/*
 * Binds goods ads into a two-column grid. Each image gets a fixed height and is loaded through
 * GlideImageLoader. The title, summary, price and tag texts are filled in. Item margins are chosen
 * by the parity of the layout position, so the outer edges and the centre gap come out equal.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.main.MainGoodsResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

import java.util.List;

public class HomeMallAdapter extends BaseQuickAdapter<MainGoodsResponse.AdResponse, com.chad.library.adapter.base.BaseViewHolder> {

    private final int IMAGE_SIZE;

    public HomeMallAdapter(int layoutResId, List<MainGoodsResponse.AdResponse> data) {
        super(layoutResId, data);
        // Half of the screen width left after 45dp of gaps (15 outer left, 7.5 + 7.5 centre, 15
        // outer right). Example: a 1080 px screen where 45dp is 135 px gives (1080 - 135) / 2 =
        // 472 px.
        this.IMAGE_SIZE = (AppContext.getInstance().getResources().getDisplayMetrics().widthPixels - DisplayUtils
                .dip2px(AppContext.getInstance().getApplicationContext(), 45))
                / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainGoodsResponse.AdResponse item) {
        ImageView goodsImg = (ImageView) helper.getView(R.id.item_home_mall_goods_image);

        //设置正方形
        ViewGroup.LayoutParams changedLayoutParams = goodsImg.getLayoutParams();
        // Only the height is set. The width comes from the layout, so the image is square when the
        // column width equals IMAGE_SIZE.
        changedLayoutParams.height = IMAGE_SIZE;
        goodsImg.setLayoutParams(changedLayoutParams);

        GlideImageLoader.create(goodsImg).loadImage(item.getAdImg());

        helper.setText(R.id.item_home_mall_goods_title, item.getTitle())
                .setText(R.id.item_home_mall_goods_summary, item.getSummary())
                .setText(R.id.item_home_mall_goods_price, item.getAdsPrice())
                .setText(R.id.item_home_mall_goods_price_tag, item.getAdsMark());

        View changedView = helper.getView(R.id.cdItemHomeMallRoot);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) changedView.getLayoutParams();

        // Even positions are taken as the left column and get a 15dp outer and a 7.5dp inner
        // margin; odd positions mirror this, so the two inner margins add up to a 15dp centre gap.
        layoutParams.leftMargin = DisplayUtils.dip2px(mContext, helper.getLayoutPosition() % 2 == 0 ? 15f : 7.5f);
        layoutParams.rightMargin = DisplayUtils.dip2px(mContext, helper.getLayoutPosition() % 2 == 0 ? 7.5f : 15f);
        // Positions 0 and 1 form the first row and get a top margin of 10 raw pixels. All other
        // rows get 7.5dp.
        layoutParams.topMargin = helper.getLayoutPosition() <=1 ? 10 : DisplayUtils.dip2px(mContext, 7.5f);

        changedView.setLayoutParams(layoutParams);
    }
}
