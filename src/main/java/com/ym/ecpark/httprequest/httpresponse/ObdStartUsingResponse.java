package com.ym.ecpark.httprequest.httpresponse;

/**
 * 启用设备
 */
public class ObdStartUsingResponse extends BaseResponse {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
