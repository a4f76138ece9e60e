package com.ym.ecpark.obd.widget.refresh.api;

/**
 * 上拉加载的尾部
 */
public interface RefreshFooter extends RefreshInternal {
}
