/*
 * Retrofit declarations for updating car service dates and sending feedback on a water notice.
 * Both calls post form fields parameters and v, and the int constants give service type codes.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用于更新车辆保险年审等相关接口
 */
public interface ApiCarService {

    /**
     * 车险更新类型
     */
    int UPDATE_CAR_SERVICE_TYPE_INSURER = 1;
    /**
     * Type codes run from 1 to 4. Interface fields are implicitly public static final.
     */
    int UPDATE_CAR_SERVICE_TYPE_TAX = 2;

    int UPDATE_CAR_SERVICE_TYPE_YEAR_TICKET = 3;
    int UPDATE_CAR_SERVICE_TYPE_YEAR_REVIEW = 4;

    /**
     * Four keys matched to values by index: type, date, insurerName, rescueCompanyId.
     */
    String[] SETTING_UPDATE_CAR_SERVICES = {"type", "date", "insurerName", "rescueCompanyId"};

    @FormUrlEncoded
    @POST("/setting/update/car/services")
    Call<BaseResponse> updateCarService(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /**
     * Posts to /plash-point/notice/feedback with no key list declared here.
     */
    @FormUrlEncoded
    @POST("/plash-point/notice/feedback")
    Call<BaseResponse> carWaterFeedback(
        @Field("parameters") String param,
        @Field("v") String v
    );
}
