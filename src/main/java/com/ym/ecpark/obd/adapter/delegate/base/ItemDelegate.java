package com.ym.ecpark.obd.adapter.delegate.base;

import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

/**
 * 列表中一种行的绑定：viewType 对应列表页面的 getItemType，layout 为行布局，convert 绑定一行数据。
 * CustomQuickAdapter 按 viewType 选用。
 */
public abstract class ItemDelegate extends BaseItemProvider {
}
