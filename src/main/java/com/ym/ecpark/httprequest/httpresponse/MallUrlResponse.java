/*
 * Adds one public string, mallUrl, to the base response fields.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class MallUrlResponse extends BaseResponse {
    public String mallUrl;      //	商城首页地址
}
