/*
 * Declares the Retrofit client for driving evaluation scores: each method builds a form-encoded
 * POST under /evaluation with exactly two fields, parameters and v, and returns a Call typed to
 * that endpoint's response class that sends nothing until it is executed or enqueued. The String
 * arrays beside the detail, statistic and delete endpoints list request key names, but nothing in
 * this interface reads them, so callers have to pair each list with its endpoint themselves.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverEvaluateResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverMedalResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverPopMessageResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.EvaluationStatisticResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiDriverEvaluate {

    /**
     * 详情
     */
    String[] EVALUATION_DETAIL = {"evaluationId"};

    /**
     * Detail and delete both list evaluationId as their only key, so the same identifier addresses
     * one score for reading and for removal.
     */
    @POST("/evaluation/detail")
    @FormUrlEncoded
    Call<DriverDetailResponse> getDriverEvaluationDetail(@Field("parameters") String parameters,
                                                         @Field("v") String v);

    /**
     * 获取个人近期驾驶记录
     *
     * @param parameters
     * @param v
     * @return
     */
    @POST("/evaluation/record")
    @FormUrlEncoded
    Call<DriverRecordResponse> getDriverRecord(@Field("parameters") String parameters,
                                               @Field("v") String v);

    /**
     * 获取首页数据
     *
     * @param parameters
     * @param v
     * @return
     */
    @FormUrlEncoded
    @POST("/evaluation/index")
    Call<DriverEvaluateResponse> getEvaluate(@Field("parameters") String parameters,
                                             @Field("v") String v);

    /**
     * 获取评分勋章详情
     *
     * @param parameters
     * @param v
     * @return
     */
    @POST("/evaluation/medal")
    @FormUrlEncoded
    Call<DriverMedalResponse> getEvaluationMedal(@Field("parameters") String parameters,
                                                 @Field("v") String v);

    /**
     * 近期分数统计
     */
    String[] EVALUATION_STATISTIC = {
            "itemType", "periodType"
    };

    /**
     * The statistic key list holds itemType and periodType, in that order, for this chart request.
     */
    @POST("/evaluation/statistic")
    @FormUrlEncoded
    Call<EvaluationStatisticResponse> getEvaluationStatisticChartData(@Field("parameters") String parameters,
                                                                      @Field("v") String v);

    @FormUrlEncoded
    @POST("/evaluation/eject")
    Call<DriverPopMessageResponse> ejectEvaluation(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 删除评分
     */
    String[] EVALUATION_DELETE = {
            "evaluationId"
    };

    /**
     * Deleting answers with the plain BaseResponse, so only the generic response fields come back,
     * unlike the typed responses of the read endpoints.
     */
    @POST("/evaluation/delete")
    @FormUrlEncoded
    Call<BaseResponse> deleteEvaluation(@Field("parameters") String param, @Field("v") String v);
}
