package com.ym.ecpark.obd.widget.refresh.api;

/**
 * 下拉刷新的头部
 */
public interface RefreshHeader extends RefreshInternal {
}
