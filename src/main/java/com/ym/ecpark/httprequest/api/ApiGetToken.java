/*
 * Retrofit client with one form-encoded POST to /config/request-token, sending parameters and v;
 * its key list holds a single url entry.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.GetTokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiGetToken {
    String[] GET_TOKEN = {"url"};

    @POST("/config/request-token")
    @FormUrlEncoded
    Call<GetTokenResponse> getToken(@Field("parameters") String parameters,
                                    @Field("v") String v);
}
