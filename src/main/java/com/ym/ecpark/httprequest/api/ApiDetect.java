/*
 * Declares the vehicle-check endpoints: the inspection item catalogue, running a check and reading
 * its details, current and historical fault codes, downloaded offline data, dismissing a fault
 * reminder, the coolant temperature alarm and check statistics. Each method form-posts the fields
 * "parameters" and "v" and returns an unexecuted Retrofit Call typed to its response class. The
 * String[] constants placed between the methods list key names in a fixed order beside the
 * endpoints they sit next to.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckCarCurrentResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckCarDataResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckCarDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckCarHistoryResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckCarResponse;
import com.ym.ecpark.httprequest.httpresponse.StatisticsResponse;
import com.ym.ecpark.httprequest.httpresponse.check.CoolantTempAlarmResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The inspection catalogue and the check detail endpoints both parse into CheckCarDetailResponse
 * despite their different paths. The current and history fault paths differ by one letter,
 * fault-codes versus fault-code, and have different response types.
 */
public interface ApiDetect {

    /**
     * 检测项列表
     */
    @FormUrlEncoded
    @POST("/detect/inspect-dic")
    Call<CheckCarDetailResponse> getCheckCarList(@Field("parameters") String key,
                                                 @Field("v") String v);

    /**
     * 车检接口
     */
    @FormUrlEncoded
    @POST("/detect/get")
    Call<CheckCarResponse> getDetect(@Field("parameters") String key, @Field(
            "v") String v);

    /**
     * 车检详情
     */
    @FormUrlEncoded
    @POST("/detect/detail")
    Call<CheckCarDetailResponse> getCheckCarDetail(@Field("parameters") String key,
                                                   @Field("v") String v);

    /**
     * 当前故障
     */
    @FormUrlEncoded
    @POST("/detect/fault-codes")
    Call<CheckCarCurrentResponse> getCurrentFault(@Field("parameters") String key,
                                                  @Field("v") String v);

    /**
     * 历史故障
     */
    @FormUrlEncoded
    @POST("/detect/fault-code")
    Call<CheckCarHistoryResponse> getFaultCodeList(@Field("parameters") String key,
                                                   @Field("v") String v);

    /**
     * 当前故障和历史故障
     */
    String[] PARAM_FAULT_CODE = {"page", "isCurrent"};

    /**
     * 已下载离线数据
     */
    @FormUrlEncoded
    @POST("/detect/data-list")
    Call<CheckCarDataResponse> getCheckCarData(@Field("parameters") String key,
                                               @Field("v") String v);


    /**
     * 更新已知故障数据
     */
    String[] PARAM_UPDATE_REMIND = {"faultId"};

    /**
     * 忽略故障
     */
    @FormUrlEncoded
    @POST("/detect/update/remind")
    Call<BaseResponse> updateRemind(@Field("parameters") String key,
                                    @Field("v") String v);

    /**
     * 获取冷却液温度预警
     */
    @FormUrlEncoded
    @POST("/alarm/coolantTempAlarm/get")
    Call<CoolantTempAlarmResponse> getCoolantTempAlarm(@Field("parameters") String key,
                                                       @Field("v") String v);

    /**
     * Write side of the coolant alarm: it posts to coolantTempAlarm/update and returns only
     * BaseResponse, while the read side above parses CoolantTempAlarmResponse.
     */
    @FormUrlEncoded
    @POST("/alarm/coolantTempAlarm/update")
    Call<BaseResponse> updateCoolantTempAlarm(@Field("parameters") String key,
                                              @Field("v") String v);

    /**
     * 车检统计接口
     */
    String[] DETECT_STATISTICS = {"type"};

    /**
     * The only key listed just above for this statistics request is "type", and the reply parses
     * into StatisticsResponse.
     */
    @FormUrlEncoded
    @POST("/detect/statistics")
    Call<StatisticsResponse> getDetectStatistics(@Field("parameters") String key,
                                                 @Field("v") String v);

}
