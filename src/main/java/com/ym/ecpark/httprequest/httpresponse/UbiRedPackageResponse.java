package com.ym.ecpark.httprequest.httpresponse;

/**
 * 驾驶红包
 */
public class UbiRedPackageResponse extends BaseResponse {
}
