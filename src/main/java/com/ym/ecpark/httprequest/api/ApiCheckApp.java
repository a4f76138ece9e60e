/*
 * Retrofit declaration that checks for an app upgrade by posting the current version.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.OkUpgradeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 检查版本升级的接口
 */
public interface ApiCheckApp {

    /**
     * Single versionNo key for the check call.
     */
    String[] CHECK_APP_PARAMETERS = {"versionNo"};

    @FormUrlEncoded
    @POST("/upgrade")
    Call<OkUpgradeResponse> check(
        @Field("parameters") String param,
        @Field("v") String v
    );

}
