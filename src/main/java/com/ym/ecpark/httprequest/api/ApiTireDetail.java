/*
 * Declares one form-encoded POST to /tpms/detail whose Call decodes into TireDetailResponse.
 * TIRE_DETAIL_PARAMETERS holds two key names, terminalNo and code.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.TireDetailResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiTireDetail {

    String[] TIRE_DETAIL_PARAMETERS = new String[]{"terminalNo", "code"};

    @FormUrlEncoded
    @POST("/tpms/detail")
    Call<TireDetailResponse> getDetail(@Field("parameters") String params,
                                       @Field("v") String version);
}
