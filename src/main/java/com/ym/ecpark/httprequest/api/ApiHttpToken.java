/*
 * Retrofit client that obtains and refreshes tokens through form-encoded POSTs of parameters and
 * v.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.HttpTokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiHttpToken {
    /**
     * 获取Http Token
     */
    @FormUrlEncoded
    @POST("/common/token")
    Call<HttpTokenResponse> getToken(@Field("parameters") String parameters,
                                     @Field("v") String v);

    String[] PARAMS_REFRESH_ACCESS_TOKEN = {"accessToken"};

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path
     * instead of the host root that /common/token uses.
     */
    @POST("refresh")
    @FormUrlEncoded
    Call<HttpTokenResponse> refreshAccessToken(@Field("parameters") String parameters,
                                               @Field("v") String v);
}
