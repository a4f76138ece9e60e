/*
 * Wraps a RecyclerView adapter so that fixed header views come before its items and footer views
 * come after them. Positions and view types are mapped between the outer list and the wrapped
 * adapter. After the header count is subtracted from a position, values below the wrapped item
 * count go to the wrapped adapter and the rest are footers. Headers and footers get negative view
 * types, which onCreateViewHolder turns back into list indices.
 */
package com.ym.ecpark.obd.adapter.eventhall.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Description RecyclerView的头、尾布局适配器
 */
public class RecyclerWrapAdapter extends RecyclerView.Adapter {

    // 没有头、尾View时使用的空列表
    static final ArrayList<View> emptyViews = new ArrayList<View>();

    /**
     * A null header or footer list is replaced by the shared static empty list, so the count
     * methods never need a null check.
     */
    private final ArrayList<View> headerViews;
    private final ArrayList<View> footerViews;
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * 构造函数 Constructor
     *
     * @param headerViews
     * @param footerViews
     * @param adapter
     */
    public RecyclerWrapAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        if(headerViews == null) {
            this.headerViews = emptyViews;
        } else {
            this.headerViews = headerViews;
        }
        if(footerViews == null) {
            this.footerViews = emptyViews;
        } else {
            this.footerViews = footerViews;
        }
    }

    /**
     * 获取底部View的数量
     *
     * @return 底部View的数量
     */
    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * 获取顶部View的数量
     *
     * @return
     */
    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        // The wrapped adapter may be null, and then only the header and footer views are counted.
        if(wrappedAdapter != null) {
            return getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount();
        }else {
            return getHeaderCount() + getFooterCount();
        }
    }

    @Override
    public long getItemId(int position) {
        int numHeaders = getHeaderCount();
        // Example with 2 headers and 3 wrapped items: position 3 gives adjPosition 1 and the
        // wrapped id, while header and footer positions get -1.
        if(wrappedAdapter != null && position >= numHeaders) {
            int adjPosition = position - numHeaders;
            int adapterCount = wrappedAdapter.getItemCount();
            if(adjPosition < adapterCount) {
                return wrappedAdapter.getItemId(adjPosition);
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {

        int headSize = getHeaderCount();
        if(position < headSize) {
            // Odd negative types (-1, -3, ...) mark headers and even negative types (-2, -4, ...)
            // footers, so the wrapped adapter must not use these view types.
            return -1 - 2 * position;
        }
        int adjPosition = position - headSize;
        int adapterView = wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
        if(adjPosition < adapterView) {
            return wrappedAdapter.getItemViewType(adjPosition);
        }
        // Example with 2 headers and 3 wrapped items: position 6 gives adjPosition 4, which is
        // footer index 1 and view type -4.
        return -2 - 2 * (adjPosition - adapterView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int headSize = getHeaderCount();
        if(position < headSize) {
            // Header views are fixed and have nothing to bind, and footer positions also fail the
            // check below, so they are skipped too.
            return;
        }
        int adjPosition = position - headSize;
        int adapterView = wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
        if(adjPosition < adapterView) {
            wrappedAdapter.onBindViewHolder(viewHolder, adjPosition);
        }
    }

    /**
     * Type -4 passes the even test and maps to footer index (4 - 2) / 2 = 1. Non-negative types,
     * or types beyond the header or footer counts, go to the wrapped adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Each header and footer view has its own view type, decoded back to its index here.
        if(viewType < 0 && viewType % 2 != 0 && -viewType <= 2 * getHeaderCount()) {
            // 头布局 Header
            return new FixedViewHolder(headerViews.get((-viewType - 1) / 2));
        } else if(viewType < 0 && viewType % 2 == 0 && -viewType <= 2 * getFooterCount()) {
            // 脚布局 Footer
            return new FixedViewHolder(footerViews.get((-viewType - 2) / 2));
        }
        return wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    /**
     * Holds a header or footer view as it is, with no further state.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
