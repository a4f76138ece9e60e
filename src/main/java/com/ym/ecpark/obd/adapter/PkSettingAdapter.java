/*
 * Adapter for PkSettingResponse rows with layout id 0 and an empty convert, so it binds nothing;
 * its constructor is protected.
 */
package com.ym.ecpark.obd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.pk.PkSettingResponse;

public class PkSettingAdapter extends BaseQuickAdapter<PkSettingResponse, BaseViewHolder> {


    protected PkSettingAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, PkSettingResponse item) {

    }
}
