/*
 * Base for list adapters over items that expose display text. A null list counts as empty, and an
 * item's id is its position.
 */
package com.ym.ecpark.obd.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    private final List mList;

    public BaseListAdapter(List data) {
        mList = data;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ItemData getItem(int position) {
        return mList == null ? null : (ItemData) mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ItemData {
        String getItemText();
    }
}
