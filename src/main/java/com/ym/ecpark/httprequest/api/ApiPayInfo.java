/*
 * Declares one form-encoded POST to /payment/order that returns CommonPayInfo; PARAM lists the key
 * names businessCode, source and payType.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.commons.pay.CommonPayInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiPayInfo {

    String[] PARAM = {"businessCode", "source", "payType"};

    @FormUrlEncoded
    @POST("/payment/order")
    Call<CommonPayInfo> getPayInfo(@Field("parameters") String parameters, @Field("v") String v);
}
