package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintainExpertResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintainHomeResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintainMy4SResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Maintenance reminder endpoints, using the same two-field form-encoded POST. The arrays below
 * list the keys packed into the parameters field.
 */
public interface ApiMaintain {
    /**
     * cycle key for setInterval.
     */
    String[] PARAM_SET_INTERVAL = new String[]{"cycle"};
    /**
     * Keys for sendQuestion: a phone number followed by the question text.
     */
    String[] PARAM_QUESTION = new String[]{"mobileNo", "content"};
    /**
     * page key for getExpertQaList.
     */
    String[] PARAM_QALIST = new String[]{"page"};

    /**
     * 设置保养周期
     *
     * @param parameters 参数 {"cycle":""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenance/setcycle")
    Call<BaseResponse> setInterval(@Field("parameters") String parameters, @Field("v") String v);


    /**
     * 获取车保养首页
     *
     * @param parameters 参数 {}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenance/entry")
    Call<MaintainHomeResponse> getMaintainHome(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 提交问题
     *
     * @param parameters 参数 {mobileNo:"",content:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenance/question/save")
    Call<BaseResponse> sendQuestion(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取专家问答列表
     *
     * @param parameters 参数 {page:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenance/qna/list")
    Call<MaintainExpertResponse> getExpertQaList(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取我的4S店
     *
     * @param parameters 参数 {}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/agent/my")
    Call<MaintainMy4SResponse> getMy4S(@Field("parameters") String parameters, @Field("v") String v);
}
