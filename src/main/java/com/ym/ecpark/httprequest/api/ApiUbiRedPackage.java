/*
 * Declares two form-encoded POST endpoints under /ubi/coin/award, one to save a received award and
 * one to fetch red package data, each sending the parameters and v fields.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.UbiReceivedResponse;
import com.ym.ecpark.httprequest.httpresponse.UbiRedPackageResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiUbiRedPackage {

    /**
     * Key names listed for these endpoints; type is the only one.
     */
    String[] TYPE = {"type"};

    @FormUrlEncoded
    @POST("/ubi/coin/award/save")
    Call<UbiReceivedResponse> receiveRedPackage(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取Ubi惊喜红包
     */
    @FormUrlEncoded
    @POST("/ubi/coin/award/receive")
    Call<UbiRedPackageResponse> getRedPackageData(@Field("parameters") String parameters, @Field("v") String v);

}
