/*
 * Base list screen whose adapter is always a CommonListAdapter, built with the fragment itself as
 * the single-item source. init sets a fixed size and turns nested scrolling off, then initAdapter
 * installs the layout manager, the load-more view, an optional load-more listener, an optional
 * empty layout and click forwarding. Row and child clicks reach itemClick and itemChildClick with
 * the clicked position; upDateList appends pages and initListData replaces the whole list.
 */
package com.ym.ecpark.obd.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.CommonListAdapter;
import com.ym.ecpark.obd.interf.ListSingleItem;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements ListSingleItem<T> {

    protected CommonListAdapter listAdapter;

    protected Bundle mBundle;

    @BindView(R.id.fragment_base_list_rv)
    RecyclerView mList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void getBundle(Bundle mBundle) {
        // Stores the arguments, which may be null, for subclasses to read.
        this.mBundle = mBundle;
    }

    @Override
    protected void init() {
        mList.setHasFixedSize(true);
        mList.setNestedScrollingEnabled(false);
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    protected void initAdapter() {
        mList.setLayoutManager(getLayoutManager());
        // The fragment itself, as a ListSingleItem, is handed to the adapter.
        listAdapter = new CommonListAdapter(this);
        listAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more is off by default; a subclass returns true from hasLoadMore to have loadMore
        // run on each load-more request.
        if (hasLoadMore()) {
            listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, mList);
        }
        mList.setAdapter(listAdapter);
        // Return 0 to skip the empty view; the method is called twice, so it should return the
        // same id both times.
        if (getEmptyViewLayout() != 0)
            listAdapter.setEmptyView(getEmptyViewLayout(), mList);
        // Both listeners only pass the view and position on to hooks that do nothing by default.
        listAdapter.setOnItemClickListener(onItemCLickListener);
        listAdapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    protected boolean hasLoadMore() {
        return false;
    }

    private BaseQuickAdapter.OnItemClickListener onItemCLickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            itemClick(view, position);
        }
    };

    protected void itemClick(View view, int position) {

    }

    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            itemChildClick(view, position);
        }
    };

    protected void itemChildClick(View view, int position) {

    }

    /**
     * 空布局
     *
     * @return 空布局
     */
    protected abstract int getEmptyViewLayout();

    /**
     * 设置布局管理器
     *
     * @return 布局管理器对象
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * 下拉到底部加载数据
     *
     * @param data 待添加集合
     */
    public void upDateList(List data) {
        if (listAdapter == null) {
            return;
        }
        // With data, the rows are appended and loading is marked complete; a null or empty page
        // marks the end of loading.
        if (data != null && data.size() > 0) {
            listAdapter.addData(data);
            listAdapter.loadMoreComplete();
        } else {
            listAdapter.loadMoreEnd();
        }
    }

    public CommonListAdapter getAdapter() {
        return listAdapter;
    }

    /**
     * 初始化列表数据
     *
     * @param data 数据集合
     */
    public void initListData(List data) {
        // Null data or a missing adapter leaves the current rows unchanged.
        if (data != null && listAdapter != null) {
            listAdapter.setNewData(data);
        }
    }
}
