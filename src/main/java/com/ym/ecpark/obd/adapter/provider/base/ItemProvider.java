package com.ym.ecpark.obd.adapter.provider.base;

/**
 * 列表中一种行的提供者：viewType 对应列表页面的 getItemViewType，layout 为行布局，convert 绑定一行数据。
 * CustomQuickAdapter 按 viewType 选用。
 */
public abstract class ItemProvider extends BaseItemProvider {
}
