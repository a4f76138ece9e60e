/*
 * Feeds the hot city grid inside the city picker: each HotCityResponse.CityInfo shows only its
 * city name, in the item layout whose resource the creator passes in.
 */
package com.ym.ecpark.obd.adapter.city;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.HotCityResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

/**
 * 热门城市adapter
 */
public class HotCityAdapter extends BaseQuickAdapter<HotCityResponse.CityInfo, BaseViewHolder> {
    public HotCityAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotCityResponse.CityInfo item) {
        helper.setText(R.id.item_rv_hot_city_tv_city, item.cityName);
    }
}
