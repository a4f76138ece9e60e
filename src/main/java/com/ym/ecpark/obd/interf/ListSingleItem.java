/*
 * Describes one list's data, item layout, per-item binding through BaseViewHolder, and loading
 * more.
 */
package com.ym.ecpark.obd.interf;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public interface ListSingleItem<T> {

    List getData();

    int getItemLayout();

    void convert(BaseViewHolder helper, T item);

    void loadMore();
}
