/*
 * Retrofit declarations for cleaning devices: listing, binding by QR code, reading device info,
 * history, renaming, unbinding and online checks. Each posts form fields parameters and v. Replies
 * are parsed into the coclean response types, and the String[] constants name keys whose order
 * decides the value pairing in YmRequestParameters.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.coclean.BindDeviceRespone;
import com.ym.ecpark.httprequest.httpresponse.coclean.BindIndexRespone;
import com.ym.ecpark.httprequest.httpresponse.coclean.CoCleanNetHistoryRespone;
import com.ym.ecpark.httprequest.httpresponse.coclean.StatusRespone;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiCoClean {

    /**
     * 查询设备列表
     */
    @FormUrlEncoded
    @POST("/ucleanse/index")
    Call<BindIndexRespone> index(
            @Field("parameters") String param,
            @Field("v") String v
    );

    // 解绑设备
    @FormUrlEncoded
    @POST("/ucleanse/unbind")
    Call<StatusRespone> unBind(
            @Field("parameters") String param,
            @Field("v") String v
    );

    // 扫码二维码绑定
    String[] SET_QRCODE = {"qrcode"};
    /**
     * Binds with the qrcode value from SET_QRCODE and is read as StatusRespone.
     */
    @FormUrlEncoded
    @POST("/ucleanse/bind")
    Call<StatusRespone> bindDevice(
            @Field("parameters") String param,
            @Field("v") String v
    );

    // 查询设备的绑定信息
    String[] SET_DEVICE_ID = {"deviceId"};
    /**
     * Uses SET_DEVICE_ID's deviceId and parses BindDeviceRespone. SET_DEVICE_INFO below has no
     * call of its own declared here.
     */
    @FormUrlEncoded
    @POST("/ucleanse/getDeviceInfo")
    Call<BindDeviceRespone> getDeviceInfo(
            @Field("parameters") String param,
            @Field("v") String v
    );

    // 直接绑定device
    String[] SET_DEVICE_INFO = {"deviceId", "ucleanSource", "deviceName", "physicalId"};

    //查询历史数据
    @FormUrlEncoded
    @POST("/ucleanse/historyData")
    Call<CoCleanNetHistoryRespone> getHistoryData(
            @Field("parameters") String param,
            @Field("v") String v
    );

    // 设备重命名
    String[] RENAME_INFO = {"deviceName", "deviceId"};

    /**
     * RENAME_INFO puts deviceName before deviceId, so values must come in that order or the name
     * and id are swapped.
     */
    @FormUrlEncoded
    @POST("/ucleanse/reName")
    Call<StatusRespone> reName(
            @Field("parameters") String param,
            @Field("v") String v
    );

    // 查询在线状态
    @FormUrlEncoded
    @POST("/ucleanse/checkOnlineStatus")
    Call<StatusRespone> checkOnlineStatus(
            @Field("parameters") String param,
            @Field("v") String v
    );
}
