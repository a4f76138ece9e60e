/*
 * Declares the traffic-jam endpoints as form-encoded POSTs under /jam that send the parameters and
 * v fields and return a Call typed to the reply. It declares no key-name arrays, so the keys of
 * each parameters string are not listed here. Several calls share a response type: getJamMetal and
 * getJamMilestone both decode TrafficJamMilestoneResponse, and getJamDetail and getLastTravel both
 * decode TrafficJamTraceDetailResponse. The join, both share calls, hasReward, jamAlerted and
 * takeJobAward decode a plain BaseResponse.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ServiceDurationDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.ServiceDurationResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAdResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAwardResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCarStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamMilestoneResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamRouteResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamSegmentResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamTraceDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamTraceDriveResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficTrackDateStatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiTrafficJam {
    /**
     * Returns only BaseResponse, so the join result is whatever that class carries.
     */
    @FormUrlEncoded
    @POST("/jam/join")
    Call<BaseResponse> joinJam(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/getTravelList")
    Call<TrafficJamRouteResponse> getTravelList(@Field("parameters") String params, @Field("v") String version);

    /**
     * Posts to /jam/levels but decodes into the same type as getJamMilestone, so both replies must
     * fit one shape.
     */
    @FormUrlEncoded
    @POST("/jam/levels")
    Call<TrafficJamMilestoneResponse> getJamMetal(@Field("parameters") String params, @Field("v") String version);

    /**
     * Milestone sharing and detail sharing use separate paths, /jam/milestone/share and
     * /jam/detail/share, and each returns only a BaseResponse.
     */
    @FormUrlEncoded
    @POST("/jam/milestone/share")
    Call<BaseResponse> getJamLevelShareCode(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/milestone")
    Call<TrafficJamMilestoneResponse> getJamMilestone(@Field("parameters") String params, @Field("v") String version);

    /**
     * Decodes TrafficJamCheckResponse, a type whose name differs from the path.
     */
    @FormUrlEncoded
    @POST("/jam/getUserInfo")
    Call<TrafficJamCheckResponse> getUserInfo(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/driving")
    Call<TrafficJamTraceDriveResponse> getCarTrace(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/detail")
    Call<TrafficJamTraceDetailResponse> getJamDetail(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/detail/share")
    Call<BaseResponse> getJamShareCode(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/month")
    Call<TrafficTrackDateStatusResponse> getJamDates(@Field("parameters") String params, @Field("v") String version);

    /**
     * Shares TrafficJamTraceDetailResponse with getJamDetail, so a change to that class affects
     * both calls.
     */
    @FormUrlEncoded
    @POST("/jam/getLastTravel")
    Call<TrafficJamTraceDetailResponse> getLastTravel(@Field("parameters") String params, @Field("v") String version);

    /**
     * Decodes TrafficJamAwardResponse, while takeJobAward at the end decodes only BaseResponse.
     */
    @FormUrlEncoded
    @POST("/jam/takeAward")
    Call<TrafficJamAwardResponse> takeAward(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/hasReward")
    Call<BaseResponse> hasReward(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/promotionList")
    Call<TrafficJamAdResponse> getAdList(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/alerted")
    Call<BaseResponse> jamAlerted(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/getCarStatus")
    Call<TrafficJamCarStatusResponse> getCarStatus(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/jam/getSegmentInfo")
    Call<TrafficJamSegmentResponse> getSegments(@Field("parameters") String params, @Field("v") String version);

    /**
     * This call and getServiceDurationList post under /jam but decode
     * ServiceDurationDetailResponse and ServiceDurationResponse from the general httpresponse
     * package, not the jam package.
     */
    @FormUrlEncoded
    @POST("/jam/getServiceTimeDetail")
    Call<ServiceDurationDetailResponse> getServiceDurationDetail(@Field("parameters") String params, @Field("v") String version);

    /**
     * Posts to /jam/getJobList and decodes ServiceDurationResponse.
     */
    @FormUrlEncoded
    @POST("/jam/getJobList")
    Call<ServiceDurationResponse> getServiceDurationList(@Field("parameters") String params, @Field("v") String version);

    /**
     * Unlike takeAward, decodes a plain BaseResponse.
     */
    @FormUrlEncoded
    @POST("/jam/takeJobAward")
    Call<BaseResponse> takeJobAward(@Field("parameters") String params, @Field("v") String version);
}
