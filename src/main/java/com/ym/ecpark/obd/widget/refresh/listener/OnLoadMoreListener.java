/*
 * Callback for a load-more action, given the layout that raised it.
 */
package com.ym.ecpark.obd.widget.refresh.listener;

import com.ym.ecpark.obd.widget.refresh.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
