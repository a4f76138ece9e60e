/*
 * Declares three form-encoded POSTs with parameters and v fields. Two sit under
 * /ushi/api/device/auth and both decode UCameraRegisterRespone; the third fetches the collision
 * message list. That last path has no leading slash, so it resolves beneath the base URL's path
 * rather than the host root.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.UCameraRegisterRespone;
import com.ym.ecpark.httprequest.httpresponse.dingdingpai.UCameraCollisionRespone;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiUCamera {

    /**
     * Seven device keys, from name to manufactureId.
     */
    String[] PARAMS_REGISTER = { "name", "type", "brand", "model", "productionBatch", "macAddress" , "manufactureId"};
    String[] PARAMS_WIFI = {"esn"};
    /**
     * Two keys, page and msgType.
     */
    String[] PARAMS_COLLISION_LIST = {"page", "msgType"};

    /**
     * 获取 OBD WiFi 密码
     */
    @FormUrlEncoded
    @POST("/ushi/api/device/auth/getObdWifiPwd")
    Call<UCameraRegisterRespone> getObdWifiPwd(@Field("parameters") String params, @Field("v") String version);
    /**
     * 注册设备
     */
    @FormUrlEncoded
    @POST("/ushi/api/device/auth/register")
    Call<UCameraRegisterRespone> register(@Field("parameters") String params, @Field("v") String version);


    /**
     * 获取碰撞消息列表
     */
    @FormUrlEncoded
    @POST("msg/center/content")
    Call<UCameraCollisionRespone> getCollisionMessageList(@Field("parameters") String params, @Field("v") String version);

}
