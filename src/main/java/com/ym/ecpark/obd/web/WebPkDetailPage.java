/*
 * Reads a pkId from the page URL, fetches that match's details, and uses the match status to pick
 * which bundled HTML page to load. It then pushes the response data into the page's updateUI
 * JavaScript function. Because loading a page is asynchronous, the cached response is pushed again
 * when the onPageFinished event arrives. A failed request shows the error view instead.
 */
package com.ym.ecpark.obd.web;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.PkDetailResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.web.factory.BaseWebLifePage;

public class WebPkDetailPage extends BaseWebLifePage {
    /**
     * Null until a request succeeds; onExtend re-sends it to every page that finishes loading.
     */
    private PkDetailResponse mPkDetailResponse;

    @Override
    public void onCreate(Context mContext, Bundle bundle) {
        super.onCreate(mContext, bundle);
        String pkId = null;
        if (bundle != null) {
            String mUrl = bundle.getString("key_web_url");
            Uri data = Uri.parse(mUrl);
            // pkId stays null when the bundle is missing or the URL lacks that parameter; it is
            // still passed to the request.
            pkId = data.getQueryParameter("pkId");
        }
        initData(pkId);
    }


    private void initData(String pkId) {
        YmApiRequest.getInstance().create(ApiDrivePk.class).getPkDetail(new YmRequestParameters(ApiDrivePk.PARAM_PK_ID, pkId).toString(), InterfaceParameters.TRANS_PARAM_V).
                enqueue(new CallbackHandler<PkDetailResponse>() {

                    @Override
                    protected void onSuccess(PkDetailResponse response) {
                        mPkDetailResponse = response;
                        // 0: 不存在, 1: 已加入, 2: 准备中, 3/4: 比赛中或已结束
                        switch (response.match.status) {
                            case 0:
                                ToastUtil.toastShow("这场比赛不存在");
                                break;
                            case 1:
                                loadPkDetailJoin();
                                break;
                            case 2:
                                loadCountDown();
                                break;
                            case 3:
                                loadPkDetailMatching();
                                break;
                            case 4:
                                loadPkDetailMatching();
                                break;
                        }
                        if (mPkDetailResponse != null) {
                            // The raw response data is pasted into the JavaScript call. This first
                            // call may reach the old page before the new URL has loaded, which is
                            // why the page-finished event repeats it.
                            loadUrl("javascript:updateUI(" + mPkDetailResponse.getData() + ")");
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showEmpty();
                    }
                });
    }

    private void loadPkDetailJoin() {
        // Status 1 only logs, so the currently loaded page stays in place.
        Log.d("WebPkDetail", "STATUS_JOIN");
    }

    private void loadCountDown() {
        loadUrl("file:///android_asset/web/ui/pk_detail_before/index.html");
    }

    private void loadPkDetailMatching() {
        loadUrl("file:///android_asset/web" + "/ui/pk_detail_fighting/index.html");
    }

    private void showEmpty() {
        // If mRoot is not set, the failure shows nothing.
        if (null != mRoot) {
            View errView = mRoot.findViewById(R.id.web_err_view);
            errView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onExtend(String name) {
        // Null or empty event names are ignored; only onPageFinished triggers the data push.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (name.equals("onPageFinished")) {
            if (null != mPkDetailResponse)
                loadUrl("javascript:updateUI(" + mPkDetailResponse.getData() + ")");
        }
    }

    /**
     * The body is empty and does not call super.onPause, so the base pause handling does not run
     * for this page.
     */
    @Override
    public void onPause() {

    }
}
