/*
 * Retrofit declarations for device binding: reading the active-code state, binding, starting use,
 * rebinding, opening services and sending an SMS code. Each posts form fields parameters and v.
 * The String[] constants list key names in the order the YmRequestParameters keys constructor
 * pairs them with values.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckObdBindResponse;
import com.ym.ecpark.httprequest.httpresponse.OBDInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.ObdBindResponse;
import com.ym.ecpark.httprequest.httpresponse.ObdStartUsingResponse;
import com.ym.ecpark.httprequest.httpresponse.ReceiveServiceResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * @desc  OBD连接相关api接口
 */
public interface ApiBindObd {

    /**
     * Despite its name, this posts to /obd/getActiveCode and parses the reply as
     * CheckObdBindResponse.
     */
    @FormUrlEncoded
    @POST("/obd/getActiveCode")
    Call<CheckObdBindResponse> checkBindObd(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /**
     * Single activeCode key, declared right above submitBindObd.
     */
    String[] BIND_ACTIVE_CODE = {"activeCode"};
    @FormUrlEncoded
    @POST("/obd/bind")
    Call<ObdBindResponse> submitBindObd(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /**
     * Holds terminalId, not an active code, and sits beside startUsingObd.
     */
    String[] CHECK_ACTIVE_CODE = {"terminalId"};
    // 开始使用
    @FormUrlEncoded
    @POST("/obd/start/using")
    Call<ObdStartUsingResponse> startUsingObd(
            @Field("parameters") String param,
            @Field("v") String v
    );

    // 重新连接obd
    String[] REBIND_SUBMIT = {"password", "activeCode", "mobileNo", "vcode"};
    /**
     * Unlike submitBindObd, the reply is parsed as OBDInfoResponse. The four REBIND_SUBMIT keys
     * are paired with values in the order password, activeCode, mobileNo, vcode.
     */
    @FormUrlEncoded
    @POST("/rebind/submit")
    Call<OBDInfoResponse> submitRebindObd(
            @Field("parameters") String param,
            @Field("v") String v
    );

    // 收到服务
    @FormUrlEncoded
    @POST("/device-function/auto-open")
    Call<ReceiveServiceResponse> getService(
            @Field("parameters") String param,
            @Field("v") String v
    );

    /**
     * Single esn key, declared after getService.
     */
    String[] GET_SERVICE_PARMAS = {"esn"};

    /**
     * mobileNo comes first, so a value list must follow the same order.
     */
    String[] VCODE_DISPTCH = {"mobileNo", "bizCode"};
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. The mark-mobile header comes from the last argument, and Retrofit omits
     * the header when that argument is null.
     */
    @FormUrlEncoded
    @POST("vcode/disptch")
    Call<BaseResponse> getSmsCaptcha(
        @Field("parameters") String param,
        @Field("v") String v,
        @Header("mark-mobile") String mark_mobile
    );



}
