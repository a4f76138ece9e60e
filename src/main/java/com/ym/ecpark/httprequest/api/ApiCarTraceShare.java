/*
 * Retrofit declarations for trace sharing: listing share times, fetching an ad, starting a share
 * and stopping it. Each posts form fields parameters and v.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CarTraceADRespone;
import com.ym.ecpark.httprequest.httpresponse.FindAutoTraceShareSelectRespone;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc  时光倒流相关api接口
 */
public interface ApiCarTraceShare {

    /**
     * Single effectivityTime key, declared beside getShareList.
     */
    String[] TIME_PARAMETERS = {"effectivityTime"};
    /**
     * Parses the reply as FindAutoTraceShareSelectRespone.
     */
    @FormUrlEncoded
    @POST("/drive/trace/time")
    Call<FindAutoTraceShareSelectRespone> getShareList(
        @Field("parameters") String param,
        @Field("v") String v
    );
    /**
     * Parses the reply as CarTraceADRespone.
     */
    @FormUrlEncoded
    @POST("/drive/trace/advertisement")
    Call<CarTraceADRespone> getADInfo(
            @Field("parameters") String param,
            @Field("v") String v
    );
    /**
     * Only BaseResponse comes back, so success is all the caller can read.
     */
    @FormUrlEncoded
    @POST("/drive/trace/share")
    Call<BaseResponse> share(
            @Field("parameters") String param,
            @Field("v") String v
    );
    /**
     * Posts to the share path plus /stop, again read as BaseResponse.
     */
    @FormUrlEncoded
    @POST("/drive/trace/share/stop")
    Call<BaseResponse> stopShare(
            @Field("parameters") String param,
            @Field("v") String v
    );
}
