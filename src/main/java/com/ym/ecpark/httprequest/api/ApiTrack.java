/*
 * Declares three form-encoded POSTs under /evaluation (delete, list and switch), each sending the
 * parameters and v fields.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverLogResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiTrack {

    /**
     * A single key, evaluationId.
     */
    String[] PARAM_EVALUATION_DELETE = {"evaluationId"};

    // 自定义设置开关状态
    String[] PARAM_EVALUATION_SWITCH = {"switchStatus", "password", "type"};

    //车辆评估
    String[] EVALUATION_LIST = {"pageSize", "startTimeMax"};

    //删除行车评分记录
    @FormUrlEncoded
    @POST("/evaluation/delete")
    Call<BaseResponse> evaluationDelete(@Field("parameters") String params,
                                        @Field("v") String version);


    /**
     * Only the list call has a dedicated reply type, DriverLogResponse; delete and switch decode
     * BaseResponse. EVALUATION_LIST holds its two keys, pageSize and startTimeMax.
     */
    @FormUrlEncoded
    @POST("/evaluation/list")
    Call<DriverLogResponse> evaluationList(@Field("parameters") String params,
                                           @Field("v") String version);

    //行车评分开关
    @FormUrlEncoded
    @POST("/evaluation/switch")
    Call<BaseResponse> evaluationSwitch(@Field("parameters") String params,
                                        @Field("v") String version);

}
