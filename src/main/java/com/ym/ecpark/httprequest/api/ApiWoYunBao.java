/*
 * Declares two form-encoded POSTs under /mall/api, each sending parameters and v; one returns a
 * WoYunBaoTokenRespone and the other a WoYunBaoPlateNumRespone. No key arrays are declared here,
 * so each call's keys are not listed.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.woyunbao.WoYunBaoPlateNumRespone;
import com.ym.ecpark.httprequest.httpresponse.woyunbao.WoYunBaoTokenRespone;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiWoYunBao {

    /**
     * 找个Obd的服务器要对应的token
     */
    @FormUrlEncoded
    @POST("/mall/api/getWoyunbaoToken")
    Call<WoYunBaoTokenRespone> getToken(
            @Field("parameters") String params,
            @Field("v") String version
    );

    /**
     * 给token 得到对应的plateNumber
     */
    @FormUrlEncoded
    @POST("/mall/api/getPlateNumber")
    Call<WoYunBaoPlateNumRespone> getPlateNumber(
            @Field("parameters") String params,
            @Field("v") String version
    );

}
