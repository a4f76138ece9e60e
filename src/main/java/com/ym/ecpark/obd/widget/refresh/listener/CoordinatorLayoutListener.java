package com.ym.ecpark.obd.widget.refresh.listener;

/**
 * 内容联动
 */
public interface CoordinatorLayoutListener {

    /**
     * 滑动
     *
     * @param mainScrollExpand 展开
     * @param mainScrollExits  是否滚动到了顶部
     */
    void onCoordinatorUpdate(boolean mainScrollExpand, boolean mainScrollExits);
}
