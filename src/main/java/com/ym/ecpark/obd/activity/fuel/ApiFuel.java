/*
 * Declares a Retrofit service for fuel-related server calls. Each method POSTs a form-encoded body
 * with two fields, parameters and v, to a path under /fuelexpert. Each returns an unexecuted Call
 * that is parsed into the named response class. Retrofit builds the implementation from these
 * annotations, so callers obtain it from a Retrofit instance and then execute or enqueue each
 * Call. The string array constants hold ordered lists of request key names, and nothing in this
 * interface reads them.
 */
package com.ym.ecpark.obd.activity.fuel;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FuelAnalysisInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.FuelAnalysisResponse;
import com.ym.ecpark.httprequest.httpresponse.FuelConsumpInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.FuelOilResponse;
import com.ym.ecpark.httprequest.httpresponse.FuelRecordResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiFuel {
    /**
     * Key names for a refueling entry; none appear as form fields below, since all request data
     * travels inside the single parameters field.
     */
    String[] FUEL_SET_RECORD_PARAMS = new String[]{
            "addTime", "unitPrice", "rise", "totalPrice", "oilId"
    };
    /**
     * Paging key names, size before page number.
     */
    String[] FUEL_LIST_PARAMS = new String[]{
            "pageSize", "pageNumber"
    };
    String[] FUELEXPERT_GET_ANALYSIS = new String[]{
            "type"
    };
    /**
     * The same type key as FUELEXPERT_GET_ANALYSIS plus highOrLow.
     */
    String[] FUELEXPERT_GET_RESULT = new String[]{
            "type", "highOrLow"
    };

    @FormUrlEncoded
    @POST("/fuelexpert/add/refueling")
    Call<BaseResponse> addFuelRecord(@Field("parameters") String param,
                                     @Field("v") String version);
    @FormUrlEncoded
    @POST("/fuelexpert/set/reminderstatus")
    Call<BaseResponse> setFuelReminderStatus(@Field("parameters") String param,
                                     @Field("v") String version);
    @FormUrlEncoded
    @POST("/fuelexpert/set/refueling")
    Call<BaseResponse> setFuelRecord(@Field("parameters") String param,
                                     @Field("v") String version);
    /**
     * The tank and residual-oil calls share FuelOilResponse, so both replies are parsed into the
     * same shape.
     */
    @FormUrlEncoded
    @POST("/fuelexpert/get/tank")
    Call<FuelOilResponse> getFuelTank(@Field("parameters") String param,
                                     @Field("v") String version);
    @FormUrlEncoded
    @POST("/fuelexpert/get/residualoil")
    Call<FuelOilResponse> getFuelResidualOil(@Field("parameters") String param,
                                     @Field("v") String version);
    @FormUrlEncoded
    @POST("/fuelexpert/add/feedback")
    Call<BaseResponse> addFuelFeedback(@Field("parameters") String param,
                                             @Field("v") String version);
    @FormUrlEncoded
    @POST("/fuelexpert/get/analysis")
    Call<FuelAnalysisInfoResponse> getFuelAnalysisInfo(@Field("parameters") String param,
                                       @Field("v") String version);
    @FormUrlEncoded
    @POST("/fuelexpert/get/result")
    Call<FuelConsumpInfoResponse> getFuelConsumeInfo(@Field("parameters") String param,
                                                    @Field("v") String version);
    @FormUrlEncoded
    @POST("/fuelexpert/get/oilanalysis")
    Call<FuelAnalysisResponse> getFuelOilAnalysisList(@Field("parameters") String param,
                                       @Field("v") String version);
    @FormUrlEncoded
    @POST("/fuelexpert/delete/refueling")
    Call<BaseResponse> deleteFuelRecord(@Field("parameters") String param,
                                        @Field("v") String version);
    /**
     * A path with a leading slash resolves against the base URL's host and drops any path segment
     * the base URL carries.
     */
    @FormUrlEncoded
    @POST("/fuelexpert/get/refueling")
    Call<FuelRecordResponse> getFuelRecordList(@Field("parameters") String param,
                                       @Field("v") String version);
}
