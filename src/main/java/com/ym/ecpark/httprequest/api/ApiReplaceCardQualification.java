/*
 * Declares one form-encoded POST that sends the parameters and v fields to the card replacement
 * qualification path and parses the reply as a ReplaceCardResponse.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.main.ReplaceCardResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiReplaceCardQualification {

    @FormUrlEncoded
    @POST("/cr-application/user-qulification")
    Call<ReplaceCardResponse> getReplaceCardQualification(@Field("parameters") String parameters,@Field("v") String version);
}
