/*
 * Declares Retrofit form-encoded POST calls that fetch a mall URL and write or read a
 * message-center switch; each call sends the same two fields, parameters and v, and returns a Call
 * the caller must execute or enqueue.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MallUrlResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiMall {
    /**
     * Key name for the parameters field of getMallUrl, matching its documented {"type":""}.
     */
    String[] PARAM_GET_MALL_URL = new String[]{"type"};
    String[] PARAM_SET_SWITCH = new String[]{"switchStatus"};

    /**
     * 获取商城url
     *
     * @param parameters 参数 {"type":""}
     * @param v          版本
     */
    @POST("/config/get-mall-url")
    @FormUrlEncoded
    Call<MallUrlResponse> getMallUrl(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * Writes the switch; the reply is parsed only as BaseResponse.
     */
    @POST("/msg/center/set-msg-switch")
    @FormUrlEncoded
    Call<BaseResponse> setOrderThreeDegreeSwitich(@Field("parameters") String parameters, @Field("v") String v);

    @POST("/msg/center/get-msg-switch")
    @FormUrlEncoded
    Call<BaseResponse> checkOrderThreeDegreeSwitich(@Field("parameters") String parameters, @Field("v") String v);
}
