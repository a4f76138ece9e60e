package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * PK 开通状态
 */
public class PkOpenStatusResponse extends BaseResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
