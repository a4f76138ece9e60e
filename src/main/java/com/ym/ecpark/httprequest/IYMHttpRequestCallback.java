package com.ym.ecpark.httprequest;

import android.content.Context;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public interface IYMHttpRequestCallback {

    /**
     * whichRequest lets one callback tell apart several requests it issued.
     */
    void ymHttpRequestCallback(BaseResponse baseResponse, int whichRequest);

    Context getContext();
}
