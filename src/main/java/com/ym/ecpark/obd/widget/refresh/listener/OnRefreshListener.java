/*
 * Callback for a pull-to-refresh action, given the layout that raised it.
 */
package com.ym.ecpark.obd.widget.refresh.listener;

import com.ym.ecpark.obd.widget.refresh.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
