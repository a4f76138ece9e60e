/*
 * Receives a refresh-state transition, with the layout and both its old and new states.
 */
package com.ym.ecpark.obd.widget.refresh.listener;

import com.ym.ecpark.obd.widget.refresh.api.RefreshLayout;
import com.ym.ecpark.obd.widget.refresh.constant.RefreshState;

public interface OnStateChangedListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
