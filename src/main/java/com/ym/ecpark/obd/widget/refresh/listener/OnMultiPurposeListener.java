/*
 * One listener type that joins the refresh, load-more and state-change callbacks with finer header
 * and footer events. For each of the header and the footer it declares a finish event with a
 * success flag, a moving event with drag progress and offset, a release event and the start of an
 * animator.
 */
package com.ym.ecpark.obd.widget.refresh.listener;

import com.ym.ecpark.obd.widget.refresh.api.RefreshFooter;
import com.ym.ecpark.obd.widget.refresh.api.RefreshHeader;

public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener, OnStateChangedListener {

    /**
     * 普通状态结束 回调
     */
    void onHeaderFinish(RefreshHeader header, boolean isSuccess);

    /**
     * 加载更多状态结束 回调
     */
    void onFooterFinish(RefreshFooter footer, boolean isSuccess);

    /**
     * 下拉的百分比 0 - 1
     */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    /**
     * Header release, with the same header height and extended height that onHeaderMoving
     * receives.
     */
    void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight);

    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight);


    /**
     * 上拉加载更多的百分比 0 - 1
     */
    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    /**
     * Footer release, with the same footer height and extended height that onFooterMoving
     * receives.
     */
    void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight);

    void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight);
}
