/*
 * Adds one public int, status, to the base response fields, starting at 0.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class LoginCheckResponse extends BaseResponse {
    // 0/1（无/刷新token）
    public int status;
}
