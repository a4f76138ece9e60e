/*
 * Server reply to a WeChat bind request, carrying nickName, headimgurl and sex on top of the base
 * response fields.
 */
package com.ym.ecpark.obd.wxapi;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * <p>
 * description：绑定微信被返回信息
 */
public class WXBindResponse extends BaseResponse {
    public String nickName;
    public String headimgurl;
    public int sex;
}
