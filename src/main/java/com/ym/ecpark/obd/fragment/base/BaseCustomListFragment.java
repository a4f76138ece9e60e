/*
 * Base list screen that builds a RecyclerView adapter from overridable hooks and offers helpers to
 * replace, append or change rows. init sets a fixed size and turns nested scrolling off, builds
 * the adapter from getData, providers and getLayoutManager, then adds the optional load-more view,
 * empty layout and footer, and finally runs initViews. Each hook forwards to a second hook with
 * another name (getInitialData, createItemDelegates or getItemProviders, createLayoutManager,
 * getEmptyLayoutId, loadData, getItemViewType), and the defaults return null or zero, or do
 * nothing. If data or providers come back null, no adapter is made and each data helper then does
 * nothing.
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
import com.ym.ecpark.obd.adapter.delegate.base.ItemDelegate;
import com.ym.ecpark.obd.adapter.provider.base.ItemProvider;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;

import java.util.List;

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
        // Keeps the bundle in both mBundle and arguments; a subclass that overrides this without
        // calling super leaves both null.
        this.mBundle = mBundle;
        parseArguments(mBundle);
    }

    @Override
    protected void init() {
        initView();
        initViews();
    }

    /**
     * 设置列表并建立适配器；子类可在调用前后做自己的初始化
     */
    protected void initView() {
        mList.setHasFixedSize(true);
        mList.setNestedScrollingEnabled(false);
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    protected void initAdapter() {
        // The layout manager is set before the null check, so the list keeps it even when no
        // adapter is created.
        mList.setLayoutManager(getLayoutManager());
        if (getData() == null || providers() == null) {
            return;
        }
        mAdapter = new CustomQuickAdapter(getActivity(), getData(), providers());
        mAdapter.setOnItemTypeListener(this);
        // getLoadMoreView is called twice; a null result falls back to a CustomLoadMoreView.
        mAdapter.setLoadMoreView(getLoadMoreView() == null ? new CustomLoadMoreView() : getLoadMoreView());
        // The listener is attached only when hasLoadMore returns true; each request then reaches
        // loadMore, which by default forwards to loadData.
        if (hasLoadMore()) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, mList);
        }
        mList.setAdapter(mAdapter);
        // Zero, the default, means no empty view is set.
        if (getEmptyViewLayout() != 0)
            mAdapter.setEmptyView(getEmptyViewLayout(), mList);
        // The footer is added after the adapter is attached, and a null footer is skipped.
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
        // Positions at or past the item count are ignored; with five items, position 5 does
        // nothing.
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
        // A non-empty page is appended and loading is marked complete, so another page can be
        // requested; a null or empty page marks the end of loading instead.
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
        mAdapter.setNewData(data);
    }

    /**
     * 列表集合
     *
     * @return List
     */
    protected List getData() {
        return getInitialData();
    }

    /**
     * 空布局
     *
     * @return 空布局
     */
    protected int getEmptyViewLayout() {
        return getEmptyLayoutId();
    }

    /**
     * 适配器的item提供者
     */
    protected List providers() {
        List delegates = createItemDelegates();
        // Delegates come first: getItemProviders is used only when createItemDelegates returns
        // null, and if both are null no adapter is built.
        return delegates != null ? delegates : getItemProviders();
    }

    /**
     * 设置布局管理器
     *
     * @return 布局管理器对象
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return createLayoutManager();
    }

    protected void loadMore() {
        loadData();
    }

    @Override
    public int itemType(T data) {
        // The call passes through getItemType to getItemViewType, so overriding either one sets
        // the type; the default is 0 for every item.
        return getItemType(data);
    }

    // 另一版列表页面的写法（arguments / getInitialData / createItemDelegates / getItemProviders …），
    // 由上面的方法转到这里

    protected Bundle arguments;

    protected void parseArguments(Bundle bundle) {
        this.arguments = bundle;
    }

    protected void initViews() {
    }

    protected List<T> getInitialData() {
        return null;
    }

    protected List<ItemDelegate> createItemDelegates() {
        return null;
    }

    protected List<ItemProvider> getItemProviders() {
        return null;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    protected int getEmptyLayoutId() {
        return 0;
    }

    protected void loadData() {
    }

    public int getItemType(T data) {
        return getItemViewType(data);
    }

    public int getItemViewType(T data) {
        return 0;
    }

    public CustomQuickAdapter getListAdapter() {
        return getAdapter();
    }

    public RecyclerView getRecyclerView() {
        return mList;
    }

    /**
     * 用新数据替换列表
     */
    public void updateData(List data) {
        initListData(data);
    }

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
