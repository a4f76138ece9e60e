package com.ym.ecpark.httprequest.httpresponse.coclean;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 净化器操作状态
 */
public class StatusRespone extends BaseResponse {
    private int status;
    private int onlineStatus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }
}
