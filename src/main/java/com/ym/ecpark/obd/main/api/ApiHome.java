/*
 * Declares the Retrofit endpoints used by the home screen: the custom module list, car status,
 * module area, weekly driving report, today's driving data, traffic restrictions, weather and oil
 * price, plus uploads of voltage and fault-code data. Every method is a form-encoded POST with the
 * same two fields: "parameters", filled from enData, and "v", filled from systemModel. Each
 * returns a Call typed to its response class, so the caller chooses between enqueue and execute.
 * The String array constants list the key names that some of these requests expect.
 */
package com.ym.ecpark.obd.main.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhCarInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDriveTodayInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDriveTrafficResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDrivingWeeklyResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhModuleResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.OilPriceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.WeatherResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiHome {
    /**
     * Key name for the city code sent with the custom module list request.
     */
    String[] CUSTOM_MODULE_LIST_PARAMS = {"cityCode"};

    /**
     * Key name for the voltage update timestamp used by updateVoltage.
     */
    String[] UPDATE_VOLTAGE_PARAMS = {"voltageUpdateTime"};

    /**
     * Key name for the fault update timestamp used by updateFaultCode.
     */
    String[] UPDATE_FAULT_PARAMS = {"faultUpdateTime"};

    /**
     * Weather and oil-price lookups are keyed by city code, the same key the module list uses.
     */
    String[] PARAMS_GET_WEATHER_INFO = {"cityCode"};

    String[] PARAMS_GET_OIL_PRICE_INFO = {"cityCode"};

    /**
     * 获取自定义要显示的模块列表
     */
    @FormUrlEncoded
    @POST("/yame-apps/custom-module/list")
    Call<BaseResponse> getCustomModuleList(@Field("parameters") String enData,
                                           @Field("v") String systemModel);


    /**
     * 获取车况信息
     * /czhAPP/carStatus
     *
     */
    @FormUrlEncoded
    @POST("/czhAPP/carStatus")
    Call<CzhCarInfoResponse> getCzhCarInfo(@Field("parameters") String enData,
                                           @Field("v") String systemModel);


    /**
     * 获取模块区域的数据
     * /czhAPP/module-area
     *
     */
    @FormUrlEncoded
    @POST("/czhAPP/module-area")
    Call<CzhModuleResponse> getCzhModule(@Field("parameters") String enData,
                                         @Field("v") String systemModel);


    /**
     * 获取驾驶周报的数据
     * /czhAPP/weekreport-info
     *
     */
    @FormUrlEncoded
    @POST("/czhAPP/weekreport-info")
    Call<CzhDrivingWeeklyResponse> getDrivingWeeklyReport(@Field("parameters") String enData,
                                                          @Field("v") String systemModel);


    /**
     * 获取今日行车数据
     * /czhAPP/drive-today-info
     *
     */
    @FormUrlEncoded
    @POST("/czhAPP/drive-today-info")
    Call<CzhDriveTodayInfoResponse> driveTodayInfo(@Field("parameters") String enData,
                                                   @Field("v") String systemModel);


    /**
     * 上传电压信息
     * /czhAPP/update/voltage
     *
     */
    @FormUrlEncoded
    @POST("/czhAPP/update/voltage")
    Call<BaseResponse> updateVoltage(@Field("parameters") String enData,
                                     @Field("v") String systemModel);


    /**
     * 上传故障码数据
     * /czhAPP/update/faultCode
     *
     */
    @FormUrlEncoded
    @POST("/czhAPP/update/faultCode")
    Call<BaseResponse> updateFaultCode(@Field("parameters") String enData,
                                       @Field("v") String systemModel);


    /**
     * 获取限行数据
     * /czhAPP/trafficControll-info
     *
     */
    @FormUrlEncoded
    @POST("/czhAPP/trafficControll-info")
    Call<CzhDriveTrafficResponse> trafficController(@Field("parameters") String enData,
                                             @Field("v") String systemModel);

    /**
     * 获取天气
     *
     */
    @FormUrlEncoded
    @POST("/czhAPP/weather-info")
    Call<WeatherResponse> getWeatherInfo(@Field("parameters") String enData,
                                         @Field("v") String systemModel);

    /**
     * 获取油价
     *
     */
    @FormUrlEncoded
    @POST("/czhAPP/oilPrice-info")
    Call<OilPriceResponse> getOilPriceInfo(@Field("parameters") String enData,
                                           @Field("v") String systemModel);

}
