/*
 * Callback contract: ymHttpRequestCallback receives the parsed BaseResponse and an int telling
 * which request it was. The default methods do nothing or return null, so implementers override
 * only what they use.
 */
package com.ym.ecpark.httprequest;

import android.content.Context;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransData;

public interface IYMHttpRequestCallback {

    void ymHttpRequestCallback(BaseResponse baseResponse, int whichRequest);

    Context getContext();

    /**
     * YMHttpRequest.httpRequest 的结果回调：解析用的类、成功返回的数据、失败
     */
    default Class getClazz() {
        return null;
    }

    default void onSuccess(Class clazz, TransData data) {
    }

    default void onFail() {
    }
}
