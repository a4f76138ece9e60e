/*
 * Retrofit declaration that posts a terminal number and code to /tpms/match.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiChangeDevice {

    /**
     * Keys terminalNo then code, paired with values by index.
     */
    String[] SET_DEVICE_PARAMETERS = {"terminalNo", "code"};
    @FormUrlEncoded
    @POST("/tpms/match")
    Call<BaseResponse> setDevice(
            @Field("parameters") String param,
            @Field("v") String v
    );
}
