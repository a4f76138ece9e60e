/*
 * Retrofit client for app start-up: posting device details to get init data, fetching client
 * configuration and fetching the launch background, each form-encoded with parameters and v.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.ClientConfigResponse;
import com.ym.ecpark.httprequest.httpresponse.BackgroundImgResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInitData {
    /**
     * 初始化数据
     */
    String[] INIT = {"cityName", "phoneName", "os", "osEdition", "resHigh",
            "resWide", "scale", "udId", "manufacturer", "grantType",};

    /**
     * INIT lists ten keys, from cityName and phoneName through resHigh, resWide and scale to udId,
     * manufacturer and grantType.
     */
    @POST("/config/init")
    @FormUrlEncoded
    Call<InitResponse> getInitData(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取客户端配置信息
     */
    String[] PARAMS_CLIENT_CONFIG = {"x5Version"};

    @POST("/config/client-config")
    @FormUrlEncoded
    Call<ClientConfigResponse> getClientConfig(@Field("parameters") String parameters,
                                               @Field("v") String v);

    /**
     * 获取启动背景
     */
    String[] BACKGROUND_GET = {"resWide", "ip"};

    /**
     * background/get has no leading slash, so it resolves under the base URL's path, unlike
     * /config/init and /config/client-config.
     */
    @POST("background/get")
    @FormUrlEncoded
    Call<BackgroundImgResponse> getBackground(@Field("parameters") String parameters,
                                              @Field("v") String v);
}
