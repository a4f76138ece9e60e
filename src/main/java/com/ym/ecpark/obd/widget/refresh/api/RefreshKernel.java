package com.ym.ecpark.obd.widget.refresh.api;

import androidx.annotation.NonNull;

/**
 * 刷新布局提供给头部/尾部的操作
 */
public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();

    /**
     * 用指定颜色绘制头部/尾部所在区域的背景
     */
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
