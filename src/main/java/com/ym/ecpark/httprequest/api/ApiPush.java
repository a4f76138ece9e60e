/*
 * Declares push endpoints that register a device's push token and details, count a received
 * message, run a notification network check and read push state. All are form-encoded POSTs.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckPushStateResponse;
import com.ym.ecpark.httprequest.httpresponse.NotificationNetCheckResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 推送接口
 */
public interface ApiPush {
    String[] PUSH_DATA = {"ymUserId", "token", "deviceModel", "deviceSystem", "model", "deviceId", "romName", "romVersion", "modelList"};
    String[] COUNT_PUSH = {"msgId", "receivedTime"};
    /**
     * All four of these keys also appear in PUSH_DATA, which adds user, token, model and ROM keys.
     */
    String[] CHECK_PUSH_STATE = {"deviceId", "deviceModel", "deviceSystem", "modelList"};

    /**
     * This path and countPush's lack the leading slash that the other two have, so Retrofit
     * resolves them relative to the base URL's path.
     */
    @FormUrlEncoded
    @POST("push/collection/jpush")
    Call<BaseResponse> setPushMst(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("push/count/jpush")
    Call<BaseResponse> countPush(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/push/collection/check")
    Call<NotificationNetCheckResponse> startNetCheck(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/push/collection/state")
    Call<CheckPushStateResponse> checkPushState(@Field("parameters") String parameters, @Field("v") String version);
}
