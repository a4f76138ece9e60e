/*
 * Retrofit declarations for pop-up ad calls: fetching ads, closing one, and fetching the newer
 * image ads. Each is a form-encoded POST with a parameters field and a v field. The returned Call
 * does nothing until the caller executes or enqueues it.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.AdsResponse;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc 广告相关api
 */
public interface ApiAd {

    /**
     * Key list holding only cityCode. A String[] like this fits the keys argument of
     * YmRequestParameters.
     */
    String[] PARAMETER_POP_ADS = {"cityCode"};

    @FormUrlEncoded
    @POST("/czhApp/getPopAds")
    Call<AdsResponse> getPopAds(
        @Field("parameters") String param,
        @Field("v") String v
    );


    /**
     * Key list holding only adId, declared beside closePopAds.
     */
    String[] PARAMETER_CLOSE_POP_ADS = {"adId"};

    /**
     * 关闭开屏广告
     * @param param
     * @param v
     * @return
     */
    @FormUrlEncoded
    @POST("/czhApp/closePopAds")
    Call<BaseResponse> closePopAds(
            @Field("parameters") String param,
            @Field("v") String v
    );


    /**
     * 获取新版图片开屏广告
     * @param param
     * @param v
     * @return
     */
    @FormUrlEncoded
    @POST("/czhApp/login-pop-ads")
    Call<AdsResponse> getNewPopAds(
            @Field("parameters") String param,
            @Field("v") String v
    );

}
