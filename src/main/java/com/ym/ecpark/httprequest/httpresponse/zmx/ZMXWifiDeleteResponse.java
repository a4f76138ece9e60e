/*
 * Marks the delete as successful when, after the base parsing, the code is 100000 or the message
 * contains 请求成功.
 */
package com.ym.ecpark.httprequest.httpresponse.zmx;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class ZMXWifiDeleteResponse extends BaseResponse {

    @Override
    public void setResponseMessage(String result) throws Exception {
        super.setResponseMessage(result);
        if ("100000".equals(getCode()) || getMsg().contains("请求成功")) {
            setResponseCode(true);
        }
    }
}
