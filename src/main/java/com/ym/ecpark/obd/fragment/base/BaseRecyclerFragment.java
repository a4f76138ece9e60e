/*
 * Base for paged list fragments built on layout_recycler_list with a swipe-refresh layout. Views
 * are found in onCreateView. The adapter from getAdapter is attached in onViewCreated before
 * initView runs, and initData is called from onActivityCreated after both. The fragment is itself
 * the load-more listener, so subclasses supply onLoadMoreRequested, track mPage and turn load-more
 * on when they are ready.
 */
package com.ym.ecpark.obd.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.EmptyView;

public abstract class BaseRecyclerFragment<T> extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected EmptyView emptyView;
    protected BaseQuickAdapter mAdapter;

    /**
     * Page counter starting at 1, kept for subclasses. Nothing in this class advances it.
     */
    protected int mPage = 1;
    protected Context mContext;

    protected abstract void initData();

    protected abstract BaseQuickAdapter getAdapter();

    public abstract String getTitle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs first and stores the attach context. onCreate then replaces it with the
        // host activity.
        mContext = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recycler_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initView();
    }

    protected void initView() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initRecyclerView() {
        // getAdapter is called once here, so it must return a non-null adapter ready to be
        // attached.
        mAdapter = getAdapter();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(mAdapter);

        if (enableLoadMore()) {
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            mAdapter.setOnLoadMoreListener(this, recyclerView);
            // Load-more is registered but left disabled, so it stays off until a subclass calls
            // setEnableLoadMore(true).
            mAdapter.setEnableLoadMore(false);
        }

        if (enableEmpty()) {
            // The empty view starts hidden so nothing shows before the first load. Subclasses
            // change its visibility through emptyView.
            emptyView = new EmptyView(mContext);
            emptyView.setVisibility(View.GONE);
            mAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * The default is a vertical linear list. Subclasses override this for grids or other layouts.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected boolean enableLoadMore() {
        return true;
    }

    protected boolean enableEmpty() {
        return false;
    }
}
