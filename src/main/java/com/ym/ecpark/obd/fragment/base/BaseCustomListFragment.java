package com.ym.ecpark.obd.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.CustomQuickAdapter;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;

import java.util.List;

/**
 * Subclasses supply the data, providers and layout manager, and the adapter is built once during
 * init.
 */
public abstract class BaseCustomListFragment<T> extends BaseFragment implements CustomQuickAdapter.OnItemType<T> {

    @BindView(R.id.fragment_base_list_rv)
    public RecyclerView mList;

    protected Bundle mBundle;

    private CustomQuickAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void getBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    @Override
    protected void init() {
        // Fixed size assumes content changes never resize the list. Nested scrolling is off so
        // that an enclosing scroller can take over.
        mList.setHasFixedSize(true);
        mList.setNestedScrollingEnabled(false);
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    protected void initAdapter() {
        // The layout manager is set even when no adapter gets built.
        mList.setLayoutManager(getLayoutManager());
        // Without data or providers no adapter exists, and setData, upDateList and initListData
        // then do nothing.
        if (getData() == null || providers() == null) {
            return;
        }
        mAdapter = new CustomQuickAdapter(getActivity(), getData(), providers());
        mAdapter.setOnItemTypeListener(this);
        // Falls back to CustomLoadMoreView when the subclass returns null.
        mAdapter.setLoadMoreView(getLoadMoreView() == null ? new CustomLoadMoreView() : getLoadMoreView());
        if (hasLoadMore()) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, mList);
        }
        mList.setAdapter(mAdapter);
        // Zero means no empty view is installed.
        if (getEmptyViewLayout() != 0)
            mAdapter.setEmptyView(getEmptyViewLayout(), mList);
        // The footer is optional, and null adds none.
        View view = getFooterView();
        if (view != null) {
            mAdapter.addFooterView(view);
        }
    }

    public RecyclerView getList() {
        return mList;
    }

    /**
     * 根据位置设置数据
     *
     * @param position
     * @param obj
     */
    public void setData(int position, Object obj) {
        if (mAdapter == null) {
            return;
        }
        // Positions at or beyond the current item count are ignored.
        if (position < mAdapter.getItemCount()) {
            mAdapter.setData(position, obj);
        }
    }

    /**
     * 下拉到底部加载数据
     *
     * @param data 待添加集合
     */
    public void upDateList(List data) {
        if (mAdapter == null) {
            return;
        }
        // A null or empty page ends loading. A non-empty page is appended and another load is
        // allowed.
        if (data != null && data.size() > 0) {
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    public CustomQuickAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 初始化列表数据
     *
     * @param data 数据集合
     */
    public void initListData(List data) {
        if (mAdapter == null) {
            return;
        }
        // Replaces all rows at once. Unlike BaseListFragment, null is passed straight to the
        // adapter.
        mAdapter.setNewData(data);
    }

    /**
     * 列表集合
     *
     * @return List
     */
    protected abstract List getData();

    /**
     * 空布局
     *
     * @return 空布局
     */
    protected abstract int getEmptyViewLayout();

    /**
     * 适配器的item提供者
     */
    protected abstract List providers();

    /**
     * 设置布局管理器
     *
     * @return 布局管理器对象
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract void loadMore();

    protected LoadMoreView getLoadMoreView() {
        return null;
    }

    protected boolean hasLoadMore() {
        return false;
    }

    protected View getFooterView() {
        return null;
    }
}
