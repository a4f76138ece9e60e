/*
 * Shows a paged list of either oil point records or oil coin records, picking the kind from the
 * deep-link host in initTitle. init builds the matching adapter, wires pull-to-refresh and
 * load-more, shows a loading dialog and starts the first request. Refresh and load-more both go
 * through the fetch method for the chosen kind. That method sends curPage and, on a non-empty
 * successful page, replaces the shared list (page 1) or extends it (later pages), then advances
 * curPage. The two inner adapters render one record per row, and onDestroy cancels any request
 * still in flight.
 */
package com.ym.ecpark.obd.activity.oil;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiOil;
import com.ym.ecpark.httprequest.httpresponse.OilCoinLogsResponse;
import com.ym.ecpark.httprequest.httpresponse.OilPointLogsResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OilLogsActivity extends CommonActivity {

    /**
     * Set only in initTitle from the deep-link host; when no matching host sets it, it keeps 0, so
     * point records are shown.
     */
    private int logsType;//0 油点明细  1 油币明细

    @BindView(R.id.act_oil_logs_srl)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.act_oil_logs_rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.act_oil_logs_record_tv)
    TextView notFindMsgTv;

    /**
     * Raw-typed so it can hold either inner adapter; it is created in init, so refreshData and
     * both request callbacks rely on init having run first.
     */
    private BaseQuickAdapter mAdapter;
    private ApiOil mApiOil;

    private String title;
    private final int LOGS_TYPE_OIL_POINT = 0;
    private final int LOGS_TYPE_OIL_COIN = 1;

    /**
     * Each field holds the latest request of its kind, so onDestroy can cancel it and onFailure
     * can tell a cancel apart from a network error.
     */
    private Call oilPointLogsResponseCall;//油点明细请求call
    private Call oilCoinLogsResponseCall;//油币明细请求call
    /**
     * Backing lists handed to the adapters; on page 1 the field is replaced by the list from the
     * server, and later pages are appended to that list.
     */
    private List coinLogs = new ArrayList();
    private List pointLogs = new ArrayList();
    /**
     * Next page to request, starting at 1; refreshData resets it and it rises only after a
     * non-empty successful page. After a refresh and two more pages that each return rows, it is
     * 4.
     */
    private int curPage = 1;

    @Override
    protected int getLayout() {
        return R.layout.activity_oil_logs;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // logsType must already hold its final value here, since it decides which adapter and
        // backing list the screen uses for its whole life.
        if(logsType == LOGS_TYPE_OIL_POINT){//油点明细
            mAdapter = new OilPointLogsAdapter(R.layout.oil_oillogs_list_item,pointLogs);
        } else if(logsType == LOGS_TYPE_OIL_COIN){//油币明细
            mAdapter = new OilCoinLogsAdapter(R.layout.oil_oillogs_list_item,coinLogs);
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mApiOil = YmApiRequest.getInstance().create(ApiOil.class);

        String loadingText = getResources().getString(R.string.dialog_loading_request_info);
        // The loading dialog is dismissed in both the response and failure callbacks of whichever
        // request runs first.
        SweetAlertDialogs.getInstance().dialogShow(loadingText,this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(loadMoreListener, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        // The first fetch goes through refreshData, which also keeps load-more off until the first
        // response turns it back on.
        refreshData();

    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit deliver onFailure, where the isCanceled check returns without
        // touching any view.
        if (oilPointLogsResponseCall != null) {
            oilPointLogsResponseCall.cancel();
        }
        if (oilCoinLogsResponseCall != null) {
            oilCoinLogsResponseCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initTitle() {
        // A deep link with another scheme returns before setTitle is called. A null link or an
        // unknown host keeps logsType at 0 and passes the unchanged title field to setTitle.
        if(mDeepLinkUri != null) {
            if(!mDeepLinkUri.getScheme().equals("czh")) {
                return;
            }
            String host = mDeepLinkUri.getHost();
            if (host.equals("oil_logs")) {
                logsType = LOGS_TYPE_OIL_POINT;
                title = "油点明细";
            } else if (host.equals("oil_coin_logs")) {
                logsType = LOGS_TYPE_OIL_COIN;
                title = "油币明细";
            }
        }

        setTitle(title);
    }

    /**
     * Restarts paging from page 1 and switches load-more off, so no load-more request can run
     * until the response for page 1 switches it back on.
     */
    private void refreshData(){
        curPage = 1;
        mAdapter.setEnableLoadMore(false);
        if(logsType == LOGS_TYPE_OIL_POINT){//油点明细
            getOliPointLogs();
        } else if(logsType == LOGS_TYPE_OIL_COIN){//油币明细
            getOilCoinLogs();
        }
    }

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Pull-to-refresh is disabled while a further page loads, so a refresh cannot reset
            // curPage mid-request; the response callback and the non-cancel failure branch enable
            // it again.
            mSwipeRefreshLayout.setEnabled(false);
            if(logsType == LOGS_TYPE_OIL_POINT){//油点明细
                getOliPointLogs();
            } else if(logsType == LOGS_TYPE_OIL_COIN){//油币明细
                getOilCoinLogs();
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };

    /**
     * Requests page curPage of point records, sent as the single "page" parameter built by
     * YmRequestParameters; refresh and load-more differ only in the value of curPage.
     */
    private void getOliPointLogs() {
        String[] keys = {"page"};
        YmRequestParameters parameters = new YmRequestParameters(keys,curPage+"");
        oilPointLogsResponseCall = mApiOil.getOilPointLogs(parameters.toString(),InterfaceParameters.TRANS_PARAM_V);
        oilPointLogsResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call,Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(OilLogsActivity.this);
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
                // Load-more is enabled again on every response, undoing the switch-off made by
                // refreshData.
                mAdapter.setEnableLoadMore(true);
                OilPointLogsResponse oilPointLogsResponse = (OilPointLogsResponse) response.body();
                // A null body or an unsuccessful result marks the pending load-more as failed; the
                // list, the views and curPage stay as they were.
                if (oilPointLogsResponse == null || !oilPointLogsResponse.isSuccess()) {
                    mAdapter.loadMoreFail();
                }
                if (oilPointLogsResponse != null) {
                    if(oilPointLogsResponse.isSuccess()){
                        // An empty page 1 hides the list and shows the no-records text; an empty
                        // later page ends load-more. In neither case does curPage advance.
                        if(oilPointLogsResponse.getLogs().isEmpty()){//没有记录
                            if(curPage == 1){
                                mRecyclerView.setVisibility(View.GONE);
                                notFindMsgTv.setVisibility(View.VISIBLE);
                            } else {
                                mAdapter.loadMoreEnd(false);
                            }
                        }else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            notFindMsgTv.setVisibility(View.GONE);
                            // Page 1 replaces the list, so rows from before a refresh are dropped;
                            // later pages are appended. Either way setNewData hands the adapter
                            // the current list.
                            if(curPage == 1){
                                pointLogs = oilPointLogsResponse.getLogs();
                                mAdapter.setNewData(pointLogs);
                            } else {
                                pointLogs.addAll(oilPointLogsResponse.getLogs());
                                mAdapter.setNewData(pointLogs);
                            }

                            mSwipeRefreshLayout.setEnabled(true);
                            mAdapter.loadMoreComplete();
                            // Advanced only here, so a page that failed is requested again with
                            // the same number on the next load-more.
                            curPage++;
                        }
                    }
                } else {
                    Logger.e("oilPointLogsResponse == null");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(OilLogsActivity.this);
                // A cancelled call, as made in onDestroy, only logs and returns without touching
                // views. Any other failure stops the refresh spinner, marks load-more failed and
                // shows a network-error toast.
                if(oilPointLogsResponseCall.isCanceled()){
                    Logger.d("取消油点明细请求");
                    return;
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                    Logger.e(t.getMessage());
                    mAdapter.loadMoreFail();
                    ToastUtil.toastNetWorkError();
                    return;
                }
            }
        });
    }

    /**
     * Same flow as getOliPointLogs, but for coin records and coinLogs; both methods share curPage,
     * mAdapter and the same views.
     */
    private void getOilCoinLogs() {
        String[] keys = {"page"};
        YmRequestParameters parameters = new YmRequestParameters(keys,curPage+"");
        oilCoinLogsResponseCall = mApiOil.getOilCoinLogs(parameters.toString(),InterfaceParameters.TRANS_PARAM_V);
        oilCoinLogsResponseCall.enqueue(new Callback() {

            @Override
            public void onResponse(Call call,Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(OilLogsActivity.this);
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
                mAdapter.setEnableLoadMore(true);
                OilCoinLogsResponse oilCoinLogsResponse = (OilCoinLogsResponse) response.body();
                if (oilCoinLogsResponse == null || !oilCoinLogsResponse.isSuccess()) {
                    mAdapter.loadMoreFail();
                }
                if (oilCoinLogsResponse != null) {
                    if(oilCoinLogsResponse.isSuccess()){
                        if(oilCoinLogsResponse.getLogs().isEmpty()){//没有记录
                            if(curPage == 1){
                                mRecyclerView.setVisibility(View.GONE);
                                notFindMsgTv.setVisibility(View.VISIBLE);
                            } else {
                                mAdapter.loadMoreEnd(false);
                            }
                        }else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            notFindMsgTv.setVisibility(View.GONE);
                            if(curPage == 1){
                                coinLogs = oilCoinLogsResponse.getLogs();
                                mAdapter.setNewData(coinLogs);
                            } else {
                                coinLogs.addAll(oilCoinLogsResponse.getLogs());
                                mAdapter.setNewData(coinLogs);
                            }

                            mSwipeRefreshLayout.setEnabled(true);
                            mAdapter.loadMoreComplete();
                            curPage++;
                        }
                    }
                } else {
                    Logger.e("oilPointLogsResponse == null");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(OilLogsActivity.this);
                if(oilCoinLogsResponseCall.isCanceled()){
                    Logger.d("取消油币明细请求");
                    return;
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                    Logger.e(t.getMessage());
                    mAdapter.loadMoreFail();
                    ToastUtil.toastNetWorkError();
                    return;
                }
            }
        });
    }

    /**
     * Renders one point record: its remote image with a default drawable as fallback, a fixed
     * point icon, time, description and a signed value.
     */
    public class OilPointLogsAdapter extends BaseQuickAdapter<OilPointLogsResponse.Log,BaseViewHolder>{

        public OilPointLogsAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OilPointLogsResponse.Log item) {
            GlideImageLoader.create((ImageView) helper.getView(R.id.oil_logs_item_iv))
                    .loadImage(item.getImgUrl(),
                            R.drawable.icon_oil_task_default);
            GlideImageLoader.create((ImageView) helper.getView(R.id.oil_logs_item_iv_icon))
                    .loadLocalImage(R.drawable.icon_my_oil_point_task_oil_point,0);
            helper.setText(R.id.oillogs_item_time,item.getTime());
            helper.setText(R.id.oillogs_item_desc,item.getDesc());

            // 正数前加+
            String value = item.getValue();
            // Only values that parse above zero get a leading plus: "5" shows as "+5", while "0"
            // and "-3" are shown unchanged.
            if (NumberUtils.parseInt(value) > 0){
                value = "+" + item.getValue();
            }

            helper.setText(R.id.oillogs_item_value,value);
        }
    }

    /**
     * Uses the same row layout and icon as the point adapter, but shows the value exactly as
     * received, with no plus sign added.
     */
    public class OilCoinLogsAdapter extends BaseQuickAdapter<OilCoinLogsResponse.coinLog,BaseViewHolder>{

        public OilCoinLogsAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OilCoinLogsResponse.coinLog item) {
            GlideImageLoader.create((ImageView) helper.getView(R.id.oil_logs_item_iv))
                    .loadImage(item.getImgUrl(),
                            R.drawable.icon_oil_task_default);
            GlideImageLoader.create((ImageView) helper.getView(R.id.oil_logs_item_iv_icon))
                    .loadLocalImage(R.drawable.icon_my_oil_point_task_oil_point,0);
            helper.setText(R.id.oillogs_item_time,item.getTime());
            helper.setText(R.id.oillogs_item_desc,item.getDesc());
            helper.setText(R.id.oillogs_item_value,item.getValue());
        }
    }

}
