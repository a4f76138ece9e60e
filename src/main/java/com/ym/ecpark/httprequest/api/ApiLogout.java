/*
 * Declares one Retrofit endpoint: a form-encoded POST to /login-out that sends parameters and v
 * and decodes into BaseResponse.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiLogout {

    /* 退出登录 */
    @FormUrlEncoded
    @POST("/login-out")
    Call<BaseResponse> logout(@Field("parameters") String paramsString, @Field("v") String v);
}
