/*
 * Lists the driver's score records and handles share-content responses. init binds the ListView to
 * an adapter over an empty list, and getDriverRecord then shows a loading dialog and enqueues a
 * Retrofit call. Its response refreshes the adapter or shows a toast. Unlike the medal screen, the
 * response is dropped when this activity is no longer current, and a null body gives a
 * system-error toast. A WeChat API object created in init serves share results that arrive through
 * ymHttpRequestCallback by request code and is unregistered in onDestroy.
 */
package com.ym.ecpark.obd.activity.driver;

import android.content.Context;
import android.widget.ListView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.weixin.WeChatShareUtil;
import com.ym.ecpark.httprequest.IYMHttpRequestCallback;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDriverEvaluate;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.ShareGetResponse;
import com.ym.ecpark.model.ShareInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.DriverRecordAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverRecordActivity extends CommonActivity implements IYMHttpRequestCallback {
    private DriverRecordAdapter adapter;

    private IWXAPI api;

    /**
     * 当前Activity渲染后调用
     */
    @Override
    protected void init() {
        findViewById();
        getDriverRecord();
        // Created after the record request is enqueued; only the share cases and onDestroy use it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * 获取控件
     */
    private void findViewById() {
        ListView mListView = findViewById(R.id.myrecord_list);
        // The list is local, so the adapter is the only holder; new data arrives through
        // reflashAdapter.
        ArrayList list = new ArrayList<>();
        adapter = new DriverRecordAdapter(this, list);
        mListView.setAdapter(adapter);
    }

    /**
     * 获取驾驶评分详情
     */
    private void getDriverRecord() {
        // Parameters are built from a null map and an empty string, with TRANS_PARAM_V as the
        // second argument.
        Call<DriverRecordResponse> call = YmApiRequest.getInstance().create(ApiDriverEvaluate.class).getDriverRecord(new YmRequestParameters(null, "").toString(), InterfaceParameters.TRANS_PARAM_V);
        String loadingMsg = this.getApplication().getString(R.string.dialog_loading_request_info);
        // The dialog is shown before enqueueing; onFailure always cancels it, but onResponse
        // cancels it only after the current-activity check passes.
        SweetAlertDialogs.getInstance().dialogShow(loadingMsg, DriverRecordActivity.this);
        call.enqueue(new Callback<DriverRecordResponse>() {

            @Override
            public void onResponse(Call<DriverRecordResponse> call, Response<DriverRecordResponse> response) {
                // If another activity is current, the response is dropped without touching the
                // adapter, toasts or the dialog.
                if (!AppManager.getInstance().isCurrent(DriverRecordActivity.this)) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(DriverRecordActivity.this);
                // Retrofit gives a null body for an unsuccessful HTTP response; that case gets a
                // system-error toast.
                DriverRecordResponse baseResponse = response.body();
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        // A successful reply without a record list shows a "no data" toast and
                        // keeps the current rows.
                        if (null != baseResponse.getRecordList()) {
                            adapter.reflashAdapter(baseResponse.getRecordList());
                        } else {
                            ToastUtil.toastShow("暂无数据");
                        }
                    } else {
                        // A failed reply with an empty message shows nothing.
                        if (StringUtil.isNotEmpty(baseResponse.getMsg())) {
                            ToastUtil.toastShow(baseResponse.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastSystemError();
                }

            }

            @Override
            public void onFailure(Call<DriverRecordResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(DriverRecordActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_driver_driverrecord;
    }

    @Override
    public Context getContext() {
        // Supplies the activity as context for the request-callback interface.
        return this;
    }

    @Override
    public void ymHttpRequestCallback(BaseResponse responseData, int requestCode) {
        // Every listed code casts the response to ShareGetResponse. Codes 1 and 2 share through
        // WeChat and differ only in the last argument (0 or 1); code 3 copies content followed by
        // the share URL. A null ShareInfo shows the server message only when non-empty, and
        // unknown codes are ignored.
        switch (requestCode) {
            case 1:
                //获取分享内容
                ShareGetResponse response = (ShareGetResponse) responseData;
                final ShareInfo shareInfo = response.getShareInfo();
                if (shareInfo != null) {
                    WeChatShareUtil.shareBtnClick(this, api, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImgUrl(), shareInfo.getShareUrl(), 0);
                } else {
                    if (StringUtil.isNotEmpty(response.getMsg())) {
                        ToastUtil.toastShow(response.getMsg());
                    }
                }
                break;
            case 2:
                //获取分享内容
                response = (ShareGetResponse) responseData;
                final ShareInfo shareInfoCircle = response.getShareInfo();
                if (shareInfoCircle != null) {
                    WeChatShareUtil.shareBtnClick(this, api, shareInfoCircle.getTitle(), shareInfoCircle.getContent(), shareInfoCircle.getImgUrl(), shareInfoCircle.getShareUrl(), 1);
                } else {
                    if (StringUtil.isNotEmpty(response.getMsg())) {
                        ToastUtil.toastShow(response.getMsg());
                    }
                }
                break;
            case 3:
                //获取分享内容
                response = (ShareGetResponse) responseData;
                final ShareInfo shareInfoCopy = response.getShareInfo();
                if (shareInfoCopy != null) {
                    AndroidUtils.copy(DriverRecordActivity.this, shareInfoCopy.getContent() + shareInfoCopy.getShareUrl());
                    ToastUtil.toastShow(getString(R.string.toast_copy_success));
                } else {
                    if (StringUtil.isNotEmpty(response.getMsg())) {
                        ToastUtil.toastShow(response.getMsg());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WeChat API before the base class is torn down.
        api.unregisterApp();
        super.onDestroy();
    }
}
