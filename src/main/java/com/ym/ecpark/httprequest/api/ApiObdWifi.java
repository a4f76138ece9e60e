/*
 * Declares three form-encoded POST endpoints for an OBD terminal: reading its Wi-Fi info,
 * resetting the password and unbinding it. Each returns a Retrofit Call.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.WifiInfoResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 车机接口
 */

public interface ApiObdWifi {
    /**
     * WIFI_INFO_PARAM and RESET_OBD_PARAM list the same single key but are separate arrays, so
     * changing one leaves the other as it is.
     */
    String[] WIFI_INFO_PARAM = {"terminalNo"};//获取wifi信息
    String[] RESET_OBD_PARAM = {"terminalNo"};//重置obd密码
    String[] UN_BIND_PARAM = {"password", "vcode"};//解绑obd

    @FormUrlEncoded
    @POST("/wifi/get")
    Call<WifiInfoResponse> getWifiInfo(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/wifi/resetpassword")
    Call<BaseResponse> resetObdPassword(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/obd/unbind")
    Call<BaseResponse> unbindObd(@Field("parameters") String parameters, @Field("v") String version);
}
