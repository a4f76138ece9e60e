/*
 * Shows a paged list of processing orders in a RecyclerView, loading ten per request from the
 * illegal-remind API. init requests page 1. The first successful response creates the adapter with
 * that page, sets the empty view and registers a load-more listener. Each load-more request raises
 * pageIndex and fetches the next page. Later responses append rows, end loading on an empty page,
 * or step pageIndex back on failure so the same page is requested again.
 */
package com.ym.ecpark.obd.activity.tourist;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolatinOrderResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.CommissionAdapter;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@NBSInstrumented
public class CommissionListActivity extends CommonActivity implements TraceFieldInterface {
    /**
     * Filled by the generated CommissionListActivity_ViewBinding from the layout before init runs
     * its request.
     */
    @BindView(R.id.activity_commission_lv)
    RecyclerView mList;

    /**
     * Stays null until the first successful response. Its null state is how the callbacks tell the
     * first page from a load-more page.
     */
    private CommissionAdapter adapter;

    /**
     * One-based page number of the most recent request. It rises before each load-more request and
     * falls back on failure.
     */
    private int pageIndex = 1;
    /**
     * Kept as a string because it is passed straight into the request parameters.
     */
    private String pageSize = "10";


    @Override
    protected int getLayout() {
        return R.layout.activity_commission_list;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {

        // Only the first page is requested here. Later pages are requested only by the adapter's
        // load-more listener.
        loadOrderList();

    }

    /**
     * Requests page pageIndex. A null or unsuccessful body shows nothing, and a network failure
     * shows a toast; for later pages both also mark loading as failed.
     */
    private void loadOrderList() {

        // The request parameters carry the page number and page size as strings and are sent in
        // serialized form. Retrofit on Android delivers the callback on the main thread, so the
        // adapter and views can be touched directly.
        YmApiRequest.getInstance().create(ApiIllegalRemind.class).getProcessOrderList(new YmRequestParameters(this, ApiIllegalRemind.PROCESS_ORDER_LIST_PARAMS,
                String.valueOf(pageIndex), pageSize).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<ViolatinOrderResponse>() {
                             @Override
                             public void onResponse(Call<ViolatinOrderResponse> call, Response<ViolatinOrderResponse> response) {
                                 ViolatinOrderResponse commissionResponse = response.body();
                                 if (commissionResponse != null && commissionResponse.isSuccess()) {
                                     showOrders(commissionResponse.getProcessOrderList());
                                 } else if (adapter != null) {
                                     // Undoes the increment made before this request. For example,
                                     // if page 3 fails, pageIndex returns to 2, and the next
                                     // load-more raises it to 3 and asks for page 3 again.
                                     pageIndex--;
                                     adapter.loadMoreFail();
                                 }
                             }

                             @Override
                             public void onFailure(Call<ViolatinOrderResponse> call, Throwable t) {

                                 //network error
                                 ToastUtils.showNetworkError();
                                 if (adapter != null) {
                                     pageIndex--;
                                     adapter.loadMoreFail();
                                 }
                             }
                         }
                );

    }


    /**
     * The first call builds the list even when list is null or empty, in which case the empty view
     * shows. Every later call handles one load-more page.
     */
    private void showOrders(List<ViolatinOrderResponse.ProcessOrder> list) {
        if (adapter == null) {
            adapter = new CommissionAdapter(R.layout.item_commission_order, list);

            mList.setLayoutManager(new LinearLayoutManager(this));
            // The load-more view is set before the adapter is attached to the RecyclerView.
            adapter.setLoadMoreView(new CustomLoadMoreView());
            mList.setAdapter(adapter);

            // Shown by the adapter whenever it holds no rows, for example when page 1 comes back
            // empty.
            adapter.setEmptyView(R.layout.view_illegal_order_empty, mList);

            // Registered once, on the first page. Each request from it increments pageIndex before
            // loading, e.g. from 1 to 2.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    pageIndex++;
                    loadOrderList();

                }

            }, mList);
        } else {
            // Only a null or empty page ends loading. A short page, e.g. 4 of 10 items, is
            // appended and one more request is made, which then returns nothing.
            if (null == list || list.size() <= 0) {
                //数据已经全部加载
                adapter.loadMoreEnd(false);
            } else {
                // Appends after the rows already shown, then tells the adapter that this load-more
                // round is finished.
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
        }

    }

    /**
     * This and the following lifecycle overrides report the activity's class name to the
     * performance-tracing agent before calling the superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
