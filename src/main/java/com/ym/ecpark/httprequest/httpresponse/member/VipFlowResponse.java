package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 畅游卡流量充值
 */

public class VipFlowResponse extends BaseResponse {
    /**
     * 达到后，开启充值的运营商流量礼包名 (如：10M中国联通流量包)
     */
    public String couponName;
}
