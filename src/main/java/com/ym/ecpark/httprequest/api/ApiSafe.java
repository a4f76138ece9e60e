/*
 * Declares the Retrofit endpoints for vehicle alarm settings: reading status, updating it,
 * deleting a number and reading the pro data. Every method is a form-encoded POST that sends the
 * same two fields, parameters and v, and returns an unexecuted Call that the caller must execute
 * or enqueue once. Each path begins with a slash, so Retrofit resolves it against the host root of
 * the base URL and ignores the base URL's own path.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ProAlarmResponse;
import com.ym.ecpark.httprequest.httpresponse.SafeStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.StatusAlarmResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiSafe {
    /**
     * Eight key names: terminalId, four status keys, and ecNumber with its numbered variants 2 and
     * 3.
     */
    String[] ALARM_UPDATE_STATUS = new String[]{"terminalId", "csaStatus", "taStatus", "caStatus", "vbStatus", "ecNumber", "ecNumber2", "ecNumber3"};
    String[] ALARM_DELETE_STATUS = new String[]{"number"};
    String[] ALARM_GET_PRO = new String[]{"type"};

    @FormUrlEncoded
    @POST("/alarm/get/status")
    Call<SafeStatusResponse> getStatus(@Field("parameters") String params, @Field("v") String version);

    /**
     * Posts to the same path as getStatus and differs only in the type the reply is decoded into,
     * so changing this path moves both calls.
     */
    @FormUrlEncoded
    @POST("/alarm/get/status")
    Call<StatusAlarmResponse> statusAlarm(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/alarm/delete/number")
    Call<BaseResponse> deleteAlarm(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/alarm/update/status")
    Call<BaseResponse> updateAlarm(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/alarm/update/status/vs")
    Call<BaseResponse> edtShakeSensitivity(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/alarm/update/status/vbs")
    Call<BaseResponse> edtVoiceRmd(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/alarm/update/status/vms")
    Call<BaseResponse> edtShakeMonitor(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/alarm/update/status/csas")
    Call<BaseResponse> edtStartupRmd(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/alarm/get/pro")
    Call<ProAlarmResponse> proAlarm(@Field("parameters") String params, @Field("v") String version);

}
