/*
 * Declares two form-encoded POSTs, each sending only parameters and v. The /app/share call decodes
 * a ShareGetResponse and the /share/get call decodes a YmShareResponse.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.ShareGetResponse;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiShare {
    String[] PARAMETER = {"functionCode", "itemId"};
    //加签分享申请
    String[] PARAMETER_REQUEST_SHARE = {"ticket", "type", "extra"};

    /**
     * 分享码申请
     */
    @FormUrlEncoded
    @POST("/app/share")
    Call<ShareGetResponse> requestShare(@Field("parameters") String params, @Field("v") String version);

    @FormUrlEncoded
    @POST("/share/get")
    Call<YmShareResponse> share(@Field("parameters") String params, @Field("v") String version);
}
