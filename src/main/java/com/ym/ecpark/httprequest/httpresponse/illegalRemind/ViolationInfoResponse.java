/*
 * Gives an H5 link, the documents needed for handling, and an int flag telling whether the service
 * is open.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class ViolationInfoResponse extends BaseResponse {

    public String url;//h5链接
    public String documents;//代办理资料
    public int isOpen;//服务开通情况，服务开通后续费调u链接，否则跳h5
}
