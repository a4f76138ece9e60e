/*
 * Shows each traffic jam ad banner as a single image row, loading the banner's picture from its
 * URL.
 */
package com.ym.ecpark.obd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAdResponse;
import com.ym.ecpark.obd.R;

public class TrafficJamAdAdapter extends BaseQuickAdapter<TrafficJamAdResponse.AdBanner, BaseViewHolder> {

    public TrafficJamAdAdapter() {
        super(R.layout.adapter_traffic_jam_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrafficJamAdResponse.AdBanner item) {
        ImageView ivBanner = helper.getView(R.id.ivItemTrafficJamAd);
        // No placeholder is passed here, so what shows before loading finishes is whatever
        // GlideImageLoader does by default.
        GlideImageLoader.create(ivBanner).loadImage(item.getPic());
    }
}
