/*
 * Shows a paged list of orders, filtered by a query type that arrives in the fragment arguments.
 * init reads that type, wires swipe-to-refresh and load-more on the adapter, then starts the first
 * fetch. onRefresh resets the page to 1 and onLoadMoreRequested advances it; both call getData,
 * which asks for pages of 10 and either replaces or appends the adapter's data. The shared page
 * counter is stepped back when a request fails, so the next load-more asks for the same page
 * again.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalOrderListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.violation.IllegalOrderListAdapter;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.MainLoadMoreView;

import java.util.List;

public class IllegalOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView rvActIllegalOrderList;
    private SwipeRefreshLayout srlActIllegalOrder;
    private IllegalOrderListAdapter adapter;
    /**
     * Page numbers start at 1; refresh, load-more and the failure rollback all read and change
     * this counter.
     */
    private int page = 1;
    private int queryType;

    /**
     * The type is stored under the "queryType" key, which init reads back, falling back to 0.
     */
    public static IllegalOrderListFragment newInstance(int queryType) {
        Bundle args = new Bundle();
        args.putInt("queryType", queryType);
        IllegalOrderListFragment fragment = new IllegalOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // Arguments are missing only when the fragment is built without newInstance, and then
        // queryType stays 0.
        if (getArguments() != null) {
            queryType = getArguments().getInt("queryType", 0);
        }
        srlActIllegalOrder = mView.findViewById(R.id.swipeRefreshLayout);
        rvActIllegalOrderList = mView.findViewById(R.id.recyclerView);
        setupRecyclerView(getContext(), rvActIllegalOrderList, srlActIllegalOrder, queryType);
    }

    /**
     * Needs mView to be inflated already. It ends with onRefresh, so the first page loads as soon
     * as the list is wired.
     */
    private void setupRecyclerView(Context context, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, int queryType) {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorAccent));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new IllegalOrderListAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new MainLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_default);
        this.queryType = queryType;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        getData();
    }

    private void getData() {
        // Captures the page at call time, so the callback chooses between replacing and appending
        // by the page this request asked for, even if page has changed since.
        final int requestPage = page;
        YmApiRequest.getInstance().create(ApiIllegalRemind.class)
                .queryOrderList(new YmRequestParameters(ApiIllegalRemind.ORDER_LIST, queryType + "", page + "", 10 + "").toString(),
                        InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<IllegalOrderListResponse>() {
            @Override
            protected void onSuccess(IllegalOrderListResponse data) {
                List<IllegalOrderListResponse.OrderInfo> list = data.orderList;
                // The first page replaces the data, even when the list is null; later pages append
                // only a non-null list.
                if (requestPage == 1) {
                    adapter.setNewData(list);
                } else {
                    if (list != null) {
                        adapter.addData(list);
                    }
                }
                adapter.loadMoreComplete();
                // The end marker is shown only when a short or null page came back.
                if (list == null || list.size() < 10) {
                    adapter.loadMoreEnd();
                }
                // Load-more stays on only after a full page. For example, 7 items stop paging,
                // while 10 items allow a request for the next page.
                adapter.setEnableLoadMore(list != null && list.size() >= 10);
            }

            @Override
            protected void onFailure(String resultCode, String resultMsg) {
                adapter.loadMoreComplete();
                // Stepping back makes a retry fetch the same page; page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            protected void onBefore() {
                // The spinner is cleared when the request starts, not when the response arrives.
                if (srlActIllegalOrder != null) {
                    srlActIllegalOrder.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the swipeRefreshLayout and recyclerView ids that init looks up.
        return R.layout.layout_recycler_list;
    }
}
