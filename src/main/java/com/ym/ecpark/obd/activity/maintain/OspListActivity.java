/*
 * Shows a paged list of maintenance or repair shops near a given location and lets the user save
 * one of them as their shop. init reads the coordinates and type from the launch bundle and
 * fetches page 1. Each response goes to initAdapter, which builds the adapter on the first
 * response and appends later pages. The adapter's load-more callback raises page and fetches
 * again. The save button in the action bar sends the adapter's selected shop id and closes the
 * screen on success, while page, isFirst and ospAdapter are shared between the request callbacks
 * and the paging logic.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.OspListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.OspAdapter;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 保养店和维修店的列表获取
 */
public class OspListActivity extends CommonActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Assigned only in getTitleContent, so init sees the bundle values only if that method has
     * already run; otherwise longitude, latitude and type stay 0.
     */
    private Bundle mBundle;
    private double longitude;
    private double latitude;
    /**
     * One-based page number sent with each list request. It is raised before a load-more fetch and
     * lowered again when that fetch fails.
     */
    private int page = 1;
    //2：维修 其他：保养
    private int type;
    //判断是否是第一次进入这个界面
    private boolean isFirst = true;
    @BindView(R.id.activity_osp_list_view)
    RecyclerView mList;
    private OspAdapter ospAdapter;
    @BindView(R.id.tvNavigationRightBtn)
    TextView saveBtn;

    @Override
    protected void init() {
        if (null != mBundle) {
            longitude = mBundle.getDouble("longitude");
            latitude = mBundle.getDouble("latitude");
            type = mBundle.getInt("type");
        }
        saveBtn.setText(R.string.comm_save_btn);
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_osp_list;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected String getTitleContent() {
        mBundle = getBundle();
        return mBundle == null ? "" : mBundle.getString("title");
    }

    /**
     * Every call sends the current value of page, so callers set page before calling; the
     * parameters go in the order latitude, longitude, type, page.
     */
    private void initData() {
        YmRequestParameters parameters = new YmRequestParameters(this, ApiMaintenance.PARAMS_OPS_LIST, String.valueOf(latitude), String.valueOf(longitude)
                , String.valueOf(type), String.valueOf(page));
        YmApiRequest.getInstance().create(ApiMaintenance.class).getOspList(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<OspListResponse>() {

            @Override
            public void onResponse(Call<OspListResponse> call, Response<OspListResponse> response) {
                OspListResponse result = response.body();
                if (result != null && result.isSuccess()) {
                    // A non-empty page shows the save button. An empty page hides it only on the
                    // first load and also ends load-more if the adapter already exists.
                    if (result.getOsplist() != null && result.getOsplist().size() > 0) {
                        saveBtn.setVisibility(View.VISIBLE);
                    } else {
                        if (isFirst) saveBtn.setVisibility(View.GONE);
                        if (null != ospAdapter) ospAdapter.loadMoreEnd(true);
                    }
                    // Called even for a null or empty list, so the first response still builds the
                    // adapter and its empty view.
                    initAdapter(result.getOsplist());
                    isFirst = false;
                } else {
                    // An unsuccessful reply stops further load-more but leaves page unchanged.
                    if (null != ospAdapter) ospAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onFailure(Call<OspListResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                // The decrement runs only once an adapter exists, that is, for a failed load-more.
                // If page 3 fails, page returns to 2 and the next load-more asks for 3 again. A
                // failed first load leaves page at 1 and builds no adapter.
                if (null != ospAdapter) {
                    page--;
                    ospAdapter.loadMoreFail();
                }
            }
        });
    }

    @OnClick(R.id.tvNavigationRightBtn)
    void onClick(View view) {
        // Does nothing until the first successful response has built the adapter, and an empty
        // selected shop id only shows a prompt.
        if (null != ospAdapter) {
            if (TextUtils.isEmpty(ospAdapter.getCurShopId())) {
                ToastUtil.toastShow("你还没有选择!");
            } else {
                saveOsp();
            }
        }
    }


    /**
     * 保存选中的门店
     */
    private void saveOsp() {
        // The progress dialog is dismissed in both callbacks, whether the save succeeds, is
        // refused by the server or fails on the network.
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmApiRequest.getInstance().create(ApiMaintenance.class)
                .saveMyOsp(new YmRequestParameters(this, ApiMaintenance.PARAMS_SAVE_OSP, String.valueOf(type), ospAdapter.getCurShopId()).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(OspListActivity.this);
                        if (null != response.body() && response.body().isSuccess()) {
                            ToastUtil.toastShow(R.string.maintenance_save_my_osp_succeed);
                            finish();
                        } else {
                            ToastUtil.toastShow(R.string.maintenance_save_my_osp_failure);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(OspListActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * The first call sets up the RecyclerView, the load-more footer and listener, and an empty
     * view whose text depends on type: 2 gives the repair-shop message, and any other value gives
     * the maintenance one. Later calls treat list as the next page.
     */
    private void initAdapter(ArrayList list) {
        if (null == ospAdapter) {
            mList.setLayoutManager(new LinearLayoutManager(this));
            ospAdapter = new OspAdapter(this, R.layout.item_osp_list, list);
            ospAdapter.setLoadMoreView(new CustomLoadMoreView());
            //设置加载更多
            ospAdapter.setEnableLoadMore(true);
            //设置分页加载监听
            ospAdapter.setOnLoadMoreListener(this, mList);
            View emptyView = View.inflate(this, R.layout.view_select_empty, null);
            TextView tv = (TextView) emptyView.findViewById(R.id.view_empty_txt);
            if (type == 2) {
                tv.setText("您所在的区域没有维修店");
            } else {
                tv.setText("您所在的区域没有保养店");
            }
            ospAdapter.setEmptyView(emptyView);
            mList.setAdapter(ospAdapter);
        } else {
            if (null == list || list.size() == 0) {
                // An empty later page re-sets the current data unchanged and marks the end of
                // paging with the end footer kept (false).
                ospAdapter.setNewData(ospAdapter.getData());
                ospAdapter.loadMoreEnd(false);
            } else {
                // loadMoreComplete resets the footer so that another load-more can fire once the
                // new rows are added.
                ospAdapter.loadMoreComplete();
                ospAdapter.addData(list);
            }
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Pre-increment so the fetch asks for the next page; for example, 1 becomes 2 before
        // initData runs.
        ++page;
        initData();
    }
}
