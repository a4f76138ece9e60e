package com.ym.ecpark.httprequest.httpresponse;

/**
 * 已领取的红包
 */
public class UbiReceivedResponse extends BaseResponse {
}
