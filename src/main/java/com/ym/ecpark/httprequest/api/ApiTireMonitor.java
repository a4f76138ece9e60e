/*
 * Declares the tire-pressure endpoints under /tpms: a glance view, device matching, reading
 * settings and writing settings. Each is a form-encoded POST with the parameters and v fields, and
 * each returns a Call typed to its own response class.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.SetSettingResponse;
import com.ym.ecpark.httprequest.httpresponse.TireMonitorResponse;
import com.ym.ecpark.httprequest.httpresponse.TireSettingResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiTireMonitor {

    String[] TIRE_MONITOR_PARAMETERS = new String[]{"terminalNo"};
    /**
     * The terminal number, the code and four device keys suffixed H1 to H4.
     */
    String[] SET_DEVICE_PARAMETERS = new String[]{"terminalNo", "code", "deviceNoH1", "deviceNoH2", "deviceNoH3", "deviceNoH4"};
    /**
     * Eleven keys. Over-low pressure, over-high pressure and over-high temperature each get an
     * App, Sms and Buzzing key, while tirePressLowRemind and sensorLowPower get only App, giving
     * 3×3+2=11.
     */
    String[] SET_SETTING_PARAMS = new String[]{"tirePressLowRemindApp", "tirePressOverLowRemindApp", "tirePressOverLowRemindSms", "tirePressOverLowRemindBuzzing", "tirePressOverHighRemindApp", "tirePressOverHighRemindSms", "tirePressOverHighRemindBuzzing", "tireTempOverHighRemindApp", "tireTempOverHighRemindSms", "tireTempOverHighRemindBuzzing", "sensorLowPowerApp"};

    @FormUrlEncoded
    @POST("/tpms/glance")
    Call<TireMonitorResponse> getMonitor(@Field("parameters") String params,
                                         @Field("v") String version);

    @FormUrlEncoded
    @POST("/tpms/match")
    Call<BaseResponse> setDevice(@Field("parameters") String params,
                                 @Field("v") String version);

    @FormUrlEncoded
    @POST("/tpms/settingIndex")
    Call<TireSettingResponse> getSetting(@Field("parameters") String params,
                                         @Field("v") String version);

    /**
     * Decodes SetSettingResponse, while setDevice decodes only a plain BaseResponse.
     */
    @FormUrlEncoded
    @POST("/tpms/setting")
    Call<SetSettingResponse> setSetting(@Field("parameters") String params,
                                        @Field("v") String version);
}
