/*
 * Treats any non-empty result as success after the base handling, without looking at its content;
 * null or empty text skips setResponseCode(true).
 */
package com.ym.ecpark.httprequest.httpresponse.zmx;

import android.text.TextUtils;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class ZMXWifiDeviceResponse extends BaseResponse {

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);

        if (!TextUtils.isEmpty(result)) {
            setResponseCode(true);
        }
    }
}
