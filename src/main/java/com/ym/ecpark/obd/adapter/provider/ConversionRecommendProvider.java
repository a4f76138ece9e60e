/*
 * Binds one recommended exchange item. It loads the item's image with a color resource as the
 * placeholder, fills in the description, value and name, and picks one of two currency labels from
 * the item's type.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

public class ConversionRecommendProvider extends BaseItemProvider {
    @Override
    public void convert(BaseViewHolder helper, Object _data, int position) {
        convert(helper, (ConversionRecommendResponse.Recommend) _data, position);
    }

    public void convert(BaseViewHolder helper, ConversionRecommendResponse.Recommend data, int position) {
        ImageView iv = helper.getView(R.id.ivItemRecommendIcon);
        GlideImageLoader.create(iv)
                .loadImage(data.getImg(), R.color.comm_text);
        helper.setText(R.id.tvItemRecommendDec, data.getGoodsDesc());
        // The value is shown in its plain string form, with no number formatting.
        helper.setText(R.id.tvItemRecommendValue, String.valueOf(data.getValue()));
        helper.setText(R.id.tvItemRecommendName, data.getGoodsName());

        // Type 1 gets the first label; every other type, unknown codes included, gets the second.
        helper.setText(R.id.tvItemRecommendType, data.getType() == 1 ? "油点" : "油币");
    }

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_conversion_recommend;
    }
}
