package com.ym.ecpark.httprequest.httpresponse;

/**
 * 设备 WiFi 信息
 */
public class WifiInfoResponse extends BaseResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
