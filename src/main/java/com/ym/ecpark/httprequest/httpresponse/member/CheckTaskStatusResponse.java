package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 任务状态
 */
public class CheckTaskStatusResponse extends BaseResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
