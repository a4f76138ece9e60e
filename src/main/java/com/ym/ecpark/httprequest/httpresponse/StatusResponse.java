package com.ym.ecpark.httprequest.httpresponse;

/**
 * 操作状态（关注等）
 */
public class StatusResponse extends BaseResponse {
    private int status;
    private int isMutual;

    public int getStatus() {
        return status;
    }

    public int getIsMutual() {
        return isMutual;
    }
}
