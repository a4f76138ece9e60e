/*
 * Declares the wx endpoints as form-encoded POSTs with parameters and v fields: binding via
 * /main/wxbind, reading bind state under /setting, and reading or binding wx info under
 * /driver/life. setWeixinCode decodes WXBindResponse from the obd.wxapi package rather than
 * httpresponse.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.WXInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.WeiXinBindResponse;
import com.ym.ecpark.obd.wxapi.WXBindResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiWeixin {
    /**
     * A single key, code.
     */
    String[] WEIXIN_CODE = {"code"};
    /**
     * Eight keys, from headimgurl to unionid.
     */
    String[] WX_BIND = {"headimgurl", "nickname", "sex", "openid", "province", "city", "country", "unionid"};

    @FormUrlEncoded
    @POST("/main/wxbind")
    Call<WXBindResponse> setWeixinCode(
            @Field("parameters") String params,
            @Field("v") String version
    );

    @FormUrlEncoded
    @POST("/setting/get/bind")
    Call<WeiXinBindResponse> getWeixinBind(
            @Field("parameters") String params,
            @Field("v") String version
    );

    @FormUrlEncoded
    @POST("/driver/life/wx-info")
    Call<WXInfoResponse> getWxInfo(
            @Field("parameters") String params,
            @Field("v") String version
    );

    @FormUrlEncoded
    @POST("/driver/life/wx-bind")
    Call<BaseResponse> realBindWx(
            @Field("parameters") String params,
            @Field("v") String version
    );
}
