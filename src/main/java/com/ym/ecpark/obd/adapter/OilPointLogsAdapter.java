/*
 * Binds oil point log entries into rows: the log's image from its URL, a fixed task icon, and the
 * time, description and value texts. convert casts each item to OilPointLogsResponse.Log, so the
 * list must hold only those. The constructor passes 0 as the layout id to the base adapter.
 */
package com.ym.ecpark.obd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.ImageLoader;
import com.ym.ecpark.httprequest.httpresponse.OilPointLogsResponse;
import com.ym.ecpark.obd.R;

public class OilPointLogsAdapter extends BaseQuickAdapter {

    protected OilPointLogsAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertLog(helper, (OilPointLogsResponse.Log) item);
    }

    protected void convertLog(BaseViewHolder helper, OilPointLogsResponse.Log log) {
        ImageLoader.with((ImageView) helper.getView(R.id.oil_logs_item_iv)).load(log.getImgUrl());
        ImageLoader.with((ImageView) helper.getView(R.id.oil_logs_item_iv_icon)).loadResource(R.drawable.icon_my_oil_point_task_oil_point, 0);
        helper.setText(R.id.oillogs_item_time, log.getTime());
        helper.setText(R.id.oillogs_item_desc, log.getDesc());
        helper.setText(R.id.oillogs_item_value, log.getValue());
    }
}
