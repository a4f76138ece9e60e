package com.ym.ecpark.httprequest.httpresponse;

/**
 * 升级礼包
 */
public class CheckUpdateGiftResponse extends BaseResponse {
}
