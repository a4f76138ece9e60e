/*
 * Retrofit declarations for the device's own HTTP service: list videos or images, check whether
 * one file exists, delete files, and read device information. Unlike ApiZmx, these requests carry
 * plain typed fields instead of a parameters and v pair, and two of the lookups are bare GETs with
 * no body.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiAlbumResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiDeleteResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiDeviceResponse;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * deleteFile sends the JSONArray through Retrofit's default toString conversion, so the form field
 * holds the array's JSON text.
 */
public interface ApiZmxWifi {

    /**
     * 视频列表接口
     */
    @FormUrlEncoded
    @POST("/videoList")
    Call<ZMXWifiAlbumResponse> getVideoList(@Field("requestType") int requestType);

    /**
     * 文件是否存在检索接口
     */
    @FormUrlEncoded
    @POST("/videoExistCheck")
    Call<ZMXWifiCheckResponse> checkFileExists(@Field("videoUrl") String fileName);

    /**
     * 文件删除接口
     */
    @FormUrlEncoded
    @POST("/deleteImage")
    Call<ZMXWifiDeleteResponse> deleteFile(@Field("imageList") JSONArray fileList);

    /**
     * 图片列表接口
     */
    @GET("/imageList")
    Call<ZMXWifiAlbumResponse> getImageList();

    /**
     * 获取设备信息
     */
    @GET("/deviceInfo")
    Call<ZMXWifiDeviceResponse> getDeviceInfo();

}
