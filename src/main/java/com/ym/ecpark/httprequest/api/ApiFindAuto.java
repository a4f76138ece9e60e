/*
 * Retrofit client for the find-car feature: one form-encoded POST fetches car info and one sets
 * its switch, both sending parameters and v.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FindResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiFindAuto {
    /**
     * Fetch keys are maxOffset and sessionId; the switch call has no key list.
     */
    String[] FIND_AUTO = {"maxOffset", "sessionId"};

    @POST("/findcar/get")
    @FormUrlEncoded
    Call<FindResponse> getFindAutoInfo(@Field("parameters") String parameters,
                                       @Field("v") String v);

    @POST("/findcar/set-switch")
    @FormUrlEncoded
    Call<BaseResponse> getFindAutoSwitch(@Field("parameters") String param, @Field("v") String v);
}
