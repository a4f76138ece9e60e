/*
 * Lists the driver's evaluation medals and handles share-content responses. init binds the
 * ListView to an adapter over an empty list, and getEvaluationMedal then shows a loading dialog
 * and enqueues a Retrofit call. Its response refreshes the adapter or shows a toast. A WeChat API
 * object is created after that request and serves share results that arrive through
 * ymHttpRequestCallback, keyed by request code; onDestroy unregisters it.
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
import com.ym.ecpark.httprequest.httpresponse.DriverMedalResponse;
import com.ym.ecpark.httprequest.httpresponse.ShareGetResponse;
import com.ym.ecpark.model.ShareInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.DriverMedalAdapter;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverMedalActivity extends CommonActivity implements IYMHttpRequestCallback {
    private ListView mListView;
    private DriverMedalAdapter adapter;
    /**
     * Empty backing list handed to the adapter; results are later pushed through reflashAdapter
     * rather than added here.
     */
    private ArrayList list;

    private IWXAPI api;

    /**
     * 当前Activity渲染后调用
     */
    @Override
    protected void init() {
        findViewById();
        getEvaluationMedal();
        // Created after the medal request is enqueued; the medal callback does not use it, only
        // the share cases and onDestroy do.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * 获取控件
     */
    private void findViewById() {
        mListView = findViewById(R.id.mymedal_list);
        list = new ArrayList<>();
        adapter = new DriverMedalAdapter(this, list);
        mListView.setAdapter(adapter);
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_driver_drivermedal;
    }

    /**
     * Supplies the activity as context for the request-callback interface.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void ymHttpRequestCallback(BaseResponse responseData, int requestCode) {
        // Every listed code casts the response to ShareGetResponse. Codes 1 and 2 differ only in
        // the last argument to shareBtnClick (0 or 1); code 3 copies content followed by the share
        // URL to the clipboard. A null ShareInfo shows the server message only when it is
        // non-empty, and unknown codes are ignored.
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
                    AndroidUtils.copy(DriverMedalActivity.this, shareInfoCopy.getContent() + shareInfoCopy.getShareUrl());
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

    /**
     * 获取驾驶评分勋章
     */
    private void getEvaluationMedal() {
        // Parameters are built from a null map and an empty string, with TRANS_PARAM_V as the
        // second argument.
        Call<DriverMedalResponse> call = YmApiRequest.getInstance().create(ApiDriverEvaluate.class).getEvaluationMedal(new YmRequestParameters(null, "").toString(), InterfaceParameters.TRANS_PARAM_V);
        String loadingMsg = this.getApplication().getString(R.string.dialog_loading_request_info);
        // The dialog is shown before enqueueing, and onResponse and onFailure both cancel it on
        // every path.
        SweetAlertDialogs.getInstance().dialogShow(loadingMsg, DriverMedalActivity.this);
        call.enqueue(new Callback<DriverMedalResponse>() {

            @Override
            public void onResponse(Call<DriverMedalResponse> call, Response<DriverMedalResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(DriverMedalActivity.this);
                // Retrofit gives a null body for an unsuccessful HTTP response, which is reported
                // here as a network error.
                DriverMedalResponse baseResponse = response.body();
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        // A successful reply with no medal list shows a "no data" toast and leaves
                        // the list as it was.
                        if (null != baseResponse.getMedalList()) {
                            adapter.reflashAdapter(baseResponse.getMedalList());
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
                    ToastUtil.toastNetWorkError();
                }


            }

            @Override
            public void onFailure(Call<DriverMedalResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(DriverMedalActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the WeChat API before the base class is torn down.
        api.unregisterApp();
        super.onDestroy();
    }
}
