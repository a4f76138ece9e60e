/*
 * Shows a list of map search results, where convert fills each row of the fixed item layout with
 * the place name in the short text view and the place address in the address view.
 */
package com.ym.ecpark.obd.adapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.R;

/**
 * 位置选择列表adapter
 */

public class ZMXXhHelperLocationItemAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

    public ZMXXhHelperLocationItemAdapter() {
        super(R.layout.adapter_rvm_xh_helper_location_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        helper.setText(R.id.tvItemXhHelperLocationShort, item.getName());
        helper.setText(R.id.tvItemXhHelperLocationAddress, item.getAddress());
    }

}
