/*
 * Base for list fragments that build a CustomQuickAdapter over a MaxRecyclerView from data and
 * item providers supplied by subclasses. init configures the list and then calls initAdapter,
 * which attaches a load-more view, an optional load-more listener, an optional empty view and an
 * optional footer. Subclasses own refreshing and paging, and the adapter calls loadMore back only
 * when hasLoadMore returns true.
 */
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
import com.ym.ecpark.obd.widget.MaxRecyclerView;

import java.util.List;

/**
 * 外部必须自行管理刷新，加载更多等逻辑
 * 外部无论何种情况的刷新只需要满足数据获得一致（不管是重新设置一个新的集合作为数据源还是修改原有集合的内容）
 */
public abstract class BaseMaxListFragment<T> extends BaseFragment implements CustomQuickAdapter.OnItemType<T> {

    /**
     * Arguments handed in through getBundle, kept for subclasses to read.
     */
    protected Bundle mBundle;
    @BindView(R.id.fragment_base_max_list_rv)
    public MaxRecyclerView mList;
    private CustomQuickAdapter mAdapter;

    protected abstract void loadMore();

    @Override
    protected void init() {
        // Fixed size and disabled nested scrolling are set before any adapter is attached.
        mList.setHasFixedSize(true);
        mList.setNestedScrollingEnabled(false);
        initAdapter();
    }

    @Override
    protected void getBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    protected void initAdapter() {
        mList.setLayoutManager(getLayoutManager());
        // The layout manager is set even when the adapter is skipped. If getData or providers
        // returns null, no adapter is created, mAdapter stays null and the list stays empty.
        if (getData() == null || providers() == null) {
            return;
        }

        mAdapter = new CustomQuickAdapter(getActivity(), getData(), providers());
        // The fragment itself answers the adapter's item-type queries through OnItemType.
        mAdapter.setOnItemTypeListener(this);
        //set对应的load more
        mAdapter.setLoadMoreView(getLoadMoreView() == null ? new CustomLoadMoreView() : getLoadMoreView());
        //set更多
        if (hasLoadMore()) {
            // The listener is registered only when hasLoadMore returns true, so by default
            // scrolling to the end never calls loadMore.
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, mList);
        }
        mList.setAdapter(mAdapter);

        //set empty
        if (getEmptyViewLayout() != 0) {
            // An empty-view layout id of 0 means no empty view is set.
            mAdapter.setEmptyView(getEmptyViewLayout(), mList);
        }

        // A null footer from the default getFooterView adds nothing.
        View footerView = getFooterView();
        if (footerView != null) {
            mAdapter.addFooterView(footerView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_max_list;
    }

    /**
     * 获得layoutManager
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * 获得列表数据，由子类提供原始数据，数据不能为空,从而开始适配器的初始化操作
     */
    protected abstract List getData();

    /**
     * 获得数据提供者，将对应的T转化为布局，不能为空
     */
    protected abstract List providers();

    /**
     * 获得加载更多布局
     */
    protected LoadMoreView getLoadMoreView() {
        return null;
    }

    /**
     * 获得空布局
     */
    protected abstract int getEmptyViewLayout();

    /**
     * 获得footerview
     */
    protected View getFooterView() {
        return null;
    }

    /**
     * 是否需要更多数据
     */
    protected boolean hasLoadMore() {
        return false;
    }

}
