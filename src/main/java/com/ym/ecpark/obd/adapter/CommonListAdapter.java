/*
 * Turns a ListSingleItem into a single-layout list: it supplies the layout and data at
 * construction, and every row is bound through its own convert.
 */
package com.ym.ecpark.obd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.interf.ListSingleItem;

public class CommonListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private ListSingleItem singleItem;

    public CommonListAdapter(ListSingleItem singleItem) {
        super(singleItem.getItemLayout(), singleItem.getData());
        this.singleItem = singleItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        singleItem.convert(helper, item);
    }
}
