/*
 * Opens the shop page by first asking the mall service for the URL to load and then loading it in
 * the web container. The type sent with the request comes from the "type" query parameter of the
 * URL stored under key_web_url in the bundle passed to onCreate; it is empty when no bundle is
 * given. A successful reply loads its mallUrl. A rejected reply with a message shows the message
 * and the error view, and a request failure shows the error view.
 */
package com.ym.ecpark.obd.web;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMall;
import com.ym.ecpark.httprequest.httpresponse.MallUrlResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.web.factory.BaseWebLifePage;

public class WebMallPage extends BaseWebLifePage {
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        String type = "";
        if (savedInstanceState != null) {
            type = Uri.parse(savedInstanceState.getString("key_web_url"))
                    .getQueryParameter("type");
        }
        YmApiRequest.getInstance().create(ApiMall.class)
                .getMallUrl(new YmRequestParameters(ApiMall.PARAM_GET_MALL_URL, type).toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<MallUrlResponse>() {
                    @Override
                    protected void onSuccess(MallUrlResponse response) {
                        if (response.isSuccess()) {
                            String url = response.mallUrl;
                            loadUrl(url);
                        } else if (!TextUtils.isEmpty(response.getMsg())) {
                            ToastUtil.toastShow(response.getMsg());
                            showEmpty();
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        showEmpty();
                    }

                });
    }

    private void showEmpty() {
        if (mRoot != null) {
            // The error view is looked up from the container on each call, so it works without
            // earlier setup.
            mRoot.findViewById(R.id.web_err_view).setVisibility(View.VISIBLE);
        }
    }
}
