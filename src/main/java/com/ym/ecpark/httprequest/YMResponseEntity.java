package com.ym.ecpark.httprequest;

import com.ym.ecpark.httprequest.httpurlconnection.trans.TransData;

/**
 * YMHttpRequest 的请求结果：1 为成功，其它为失败
 */
public class YMResponseEntity {
    private int responseCode;
    private TransData response;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public TransData getResponse() {
        return response;
    }

    public void setResponse(TransData response) {
        this.response = response;
    }
}
