/*
 * Callbacks for a request named by an action string: empty response, failure with message, network
 * error, or data.
 */
package com.ym.ecpark.obd.interf;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public interface MainRequestCallback {
    void responseIsNull(String action);

    void onFailure(String action, String message);

    void onNetworkErr(String action);

    void requestData(String action, BaseResponse reponse);
}
