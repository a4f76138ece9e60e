/*
 * Retrofit client with one form-encoded POST that fetches forced-upgrade notice information,
 * sending parameters and v; its key list holds only cityCode.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.ForceNoticeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiForceNotice {

    /**
     * 获取强制升级信息
     */
    String[] FORCE_NOTICE = {
            "cityCode"
    };

    @FormUrlEncoded
    @POST("/czhApp/getForceNotice")
    Call<ForceNoticeResponse> getForceNotice(@Field("parameters") String param,
                                             @Field("v") String v);
}
