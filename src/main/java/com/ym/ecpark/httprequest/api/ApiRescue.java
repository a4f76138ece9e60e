/*
 * Declares emergency rescue endpoints under /soscode: SOS status and records, opening the service,
 * work orders and their ids, service types, positions, evaluations, insurance companies and the
 * rescue index. Every method is a form-encoded POST that sends the parameters and v fields and
 * returns a Retrofit Call. The string arrays only list key names for the callers that build
 * parameters.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.RescueInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.SosRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.SosUnderwayResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueCompanieResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueCompanyResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueOrderResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescuePositionResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueTypeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 救援接口
 */

public interface ApiRescue {

    String[] DREDGE_PARAMS = {"plateNo", "plateVin"};
    String[] DEAL_WORK_SOS = {"type", "reason"};
    /**
     * Twelve keys, covering the person, the vehicle, an address from province down to street, the
     * coordinates and the order. The trailing comma after serviceType adds no empty entry.
     */
    String[] POST_WORK_ORDER = {
            "name",
            "userPhone",
            "plateNo",
            "plateVin",
            "province",
            "city",
            "district",
            "street",
            "longitude",
            "latitude",
            "workOrderId",
            "serviceType",
    };
    String[] SOS_RECORD_PARAMS = {"page", "pageSize"};// 紧急救援记录
    String[] SUBMIT_EVALUATE_PARAMS = {"assistanceNo", "star", "feedback"};// 提交救援评价
    String[] SAVE_COMPANY_PARAMS = {"insuranceCompanyId"};// 提交保险公司

    @FormUrlEncoded
    @POST("/soscode/get-sos-status")
    Call<SosUnderwayResponse> rescueSos(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/soscode/open/service")
    Call<BaseResponse> rescueDredge(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/soscode/get")
    Call<RescueInfoResponse> rescueInfo(@Field("parameters") String parameters, @Field("v") String version);

    /**
     * get_sos_record uses underscores while the neighbouring paths use hyphens or camel case. Keep
     * each spelling as it is, since the server matches the literal path.
     */
    @FormUrlEncoded
    @POST("/soscode/get_sos_record")
    Call<SosRecordResponse> rescueRecord(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/soscode/deal-work-order")
    Call<BaseResponse> rescueWorkOrder(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/soscode/get-order-id")
    Call<RescueOrderResponse> getOrderId(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/soscode/post_work_order")
    Call<BaseResponse> postWorkOrder(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/soscode/get-serve-type")
    Call<RescueTypeResponse> getRescueType(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/soscode/get-position")
    Call<RescuePositionResponse> updatePosition(@Field("parameters") String parameters, @Field("v") String version);


    @FormUrlEncoded
    @POST("/soscode/make-comments")
    Call<BaseResponse> submitEvaluate(@Field("parameters") String parameters, @Field("v") String version);

    /**
     * getInsurance parses RescueCompanieResponse and getCompany parses RescueCompanyResponse. The
     * two class names differ by one letter and are separate imports, so swapping them changes what
     * is parsed.
     */
    @FormUrlEncoded
    @POST("/soscode/getAllSosInsuranceCompanies")
    Call<RescueCompanieResponse> getInsurance(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/soscode/saveInsuranceCompany")
    Call<BaseResponse> saveCompany(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/soscode/getSosInsuranceCompanyByUserId")
    Call<RescueCompanyResponse> getCompany(@Field("parameters") String parameters, @Field("v") String version);

    @POST("/soscode/index")
    @FormUrlEncoded
    Call<RescueResponse> rescueIndex(@Field("parameters") String parameters, @Field("v") String version);
}
