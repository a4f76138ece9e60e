/*
 * Declares two generic calls. One is a GET to a full URL passed at call time that returns the raw
 * body; the other is a form POST to a caller-chosen path that returns the reply as a String.
 */
package com.ym.ecpark.httprequest.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiWeb {
    /**
     * "网页"请求接口
     */
    @GET
    Call<ResponseBody> request(@Url String url);

    /**
     * post 请求
     */
    @FormUrlEncoded
    @POST("/{path}")
    Call<String> request(@Path("path") String path, @Field("parameters") String params, @Field("v") String version);
}
