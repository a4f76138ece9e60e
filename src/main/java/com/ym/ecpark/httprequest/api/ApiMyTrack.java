/*
 * Declares form-encoded POST endpoints for driving trips: switch status, the trip list, deletion,
 * calendar status over a date range, the first trip time and trip detail. Each sends the shared
 * parameters and v fields.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.FirstTrackTimeResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackDateStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackHomeResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackSwitchStatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 车机接口
 */

public interface ApiMyTrack {

    String[] TRACK_LIST_PARAM = {"focusDate"};
    String[] PARAM_EVALUATION = {"evaluationId"};
    String[] PARAM_EVALUATION_DATE_STATUS = {"startDate", "endDate"};
    String[] EXCEPTION_GPS_PARAM = {"startTime", "endTime", "driveId"};
    //查询行程开关状态
    @FormUrlEncoded
    @POST("/evaluation/getswitchstatus")
    Call<TrackSwitchStatusResponse> getStatus(@Field("parameters") String parameters, @Field("v") String version);

    /**
     * The comment placed between the annotations has no effect, because annotation order and
     * placement do not change the request.
     */
    @FormUrlEncoded
    //查询行车列表
    @POST("/evaluation/tralist")
    Call<TrackHomeResponse> getTrackList(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/evaluation/delete")
    //删除行程
    Call<BaseResponse> evaluationDelete(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    //查询指定时间段是否有行程
    @POST("/evaluation/getcalendarstatus")
    Call<TrackDateStatusResponse> getDateStatus(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    //获取初次行程的时间
    @POST("/evaluation/getvehicletime")
    Call<FirstTrackTimeResponse> getFirstTrackTime(@Field("parameters") String parameters, @Field("v") String version);

    /**
     * This is the only path here without a leading slash, so Retrofit resolves it against the base
     * URL's path instead of the host root. It lands somewhere different only when the base URL has
     * its own path segment.
     */
    @FormUrlEncoded
    //查询行程具体详情
    @POST("evaluation/newdetail")
    Call<TrackDetailResponse> trackDetail(@Field("parameters") String parameters, @Field("v") String version);
}
