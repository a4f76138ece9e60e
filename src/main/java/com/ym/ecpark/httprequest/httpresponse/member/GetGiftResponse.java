package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 领取礼包
 */
public class GetGiftResponse extends BaseResponse {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
