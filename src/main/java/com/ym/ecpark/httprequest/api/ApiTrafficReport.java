/*
 * Declares the violation-report endpoints, all form-encoded POSTs under /zmx/violation that send
 * the parameters and v fields. Three key arrays are declared for six calls, and nothing in the
 * interface ties an array to a method.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportCheckJoinStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportMineResponse;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportRealInfoResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Four calls have dedicated reply types from the traffic.report package: getMyReport,
 * checkJoinStatus, getRealInfo and getReportDetail. startJoin and saveRealInfo decode
 * BaseResponse.
 */
public interface ApiTrafficReport {

    /**
     * Two paging keys, page followed by pageSize.
     */
    String[] PARAMS_GET_MY_REPORT = new String[]{"page", "pageSize"};
    /**
     * Keys userName, userMobile and userIdCard, in that order.
     */
    String[] PARAMS_SAVE_USER_INFO = new String[]{"userName", "userMobile", "userIdCard"};
    /**
     * A single key, id.
     */
    String[] PARAMS_GET_REPORT_DETAIL = new String[]{"id"};

    /**
     * 获取我的上报列表
     */
    @FormUrlEncoded
    @POST("/zmx/violation/my-reports")
    Call<TrafficReportMineResponse> getMyReport(@Field("parameters") String params, @Field("v") String version);

    /**
     * 检测参与资格
     */
    @FormUrlEncoded
    @POST("/zmx/violation/join-status")
    Call<TrafficReportCheckJoinStatusResponse> checkJoinStatus(@Field("parameters") String params, @Field("v") String version);

    /**
     * 开始参与
     */
    @FormUrlEncoded
    @POST("/zmx/violation/join")
    Call<BaseResponse> startJoin(@Field("parameters") String params, @Field("v") String version);

    /**
     * 获取实名信息
     */
    @FormUrlEncoded
    @POST("/zmx/violation/user-info-get")
    Call<TrafficReportRealInfoResponse> getRealInfo(@Field("parameters") String params, @Field("v") String version);

    /**
     * 保存实名信息
     */
    @FormUrlEncoded
    @POST("/zmx/violation/user-info-save")
    Call<BaseResponse> saveRealInfo(@Field("parameters") String params, @Field("v") String version);

    /**
     * 获取上报详情
     */
    @FormUrlEncoded
    @POST("/zmx/violation/report-detail")
    Call<TrafficReportDetailResponse> getReportDetail(@Field("parameters") String params, @Field("v") String version);
}
