/*
 * Four public string fields added to the base response; none has a default, so each starts null.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class MaintainHomeResponse extends BaseResponse {
    public String autoName;
    public String autoAvatar;
    public String url;          //自定义跳转链接
    public String cycle;
}
