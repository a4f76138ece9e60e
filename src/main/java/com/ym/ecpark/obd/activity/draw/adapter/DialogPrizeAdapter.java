/*
 * Binds plain strings into rows of a list and snaps the list after each drag. While the adapter is
 * attached, a scroll listener adds up the vertical pixels moved. When scrolling stops, it compares
 * that sum with half of an 80dp row and jumps to either the first or the last visible position,
 * then clears the sum.
 */
package com.ym.ecpark.obd.activity.draw.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;

/**
 * @ClassName: DialogPrizeAdapter
 */
public class DialogPrizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * 滑过距离总数
     */
    private int countDy = 0;

    /**
     * 滑动必达距离
     */
    private int halfHeight = 0;

    /**
     * Created on the first attach and kept, so the same instance can be removed on detach and
     * added again on a later attach.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * 初始化adapter
     */
    public DialogPrizeAdapter() {
        super(R.layout.adapter_dialog_prize);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvLuckyCode, item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Snap threshold in pixels: at a density of 2, 80dp is 160px, so halfHeight is 80.
        halfHeight = DisplayUtils.dip2px(recyclerView.getContext(), 80) / 2;
        if (scrollListener == null) {
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // No net movement since the last idle state, so there is nothing to snap.
                    if (countDy == 0) {
                        return;
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int[] range = findRangeLinear((LinearLayoutManager) layoutManager);
                        if (countDy > 0) { // 向下滑动
                            // With halfHeight 80, a downward drag of 100px jumps to the last
                            // visible position, and a 50px drag falls back to the first.
                            if (countDy >= halfHeight) {
                                recyclerView.scrollToPosition(range[1]);
                            } else {
                                recyclerView.scrollToPosition(range[0]);
                            }
                        } else { // 向上滑动
                            // Mirrors the downward case: an upward drag of at least half a row
                            // goes to the first visible position, and a shorter one returns to the
                            // last.
                            if (Math.abs(countDy) >= halfHeight) {
                                recyclerView.scrollToPosition(range[0]);
                            } else {
                                recyclerView.scrollToPosition(range[1]);
                            }
                        }
                    }
                    // Cleared on every idle state that had movement, even when the layout manager
                    // is not linear, so the next gesture starts from zero.
                    countDy = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive for downward scrolling and negative for upward, so the sum is the
                // net movement of the gesture.
                countDy += dy;
            }
        };
        }
        // Removing first keeps the listener from being registered twice when the adapter is
        // attached again to the same view.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int[] itemRange = new int[2];
        itemRange[0] = firstVisibleItem;
        itemRange[1] = lastVisibleItem;
        return itemRange;
    }

}
