/*
 * Retrofit declarations for uploading address book contacts in batches and sending the
 * authorization list.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc 上传联系人信息相关
 */
public interface ApiContactUpload {

    /** 上传联系人信息 */
    String[] UPLOAD_PARAMS = {"contact", "version", "batchNo", "uploadTime", "totalBatch"};

    /**
     * Five UPLOAD_PARAMS keys paired by index: contact, version, batchNo, uploadTime, totalBatch.
     */
    @FormUrlEncoded
    @POST("/vip-info/address-book/v2/upload")
    Call<BaseResponse> uploadContacts(@Field("parameters") String param, @Field("v") String v);

    /** 授权上传通信录 */
    String[] AUTHORIZATION_PARAMS = {"authorizationList"};

    /**
     * Single authorizationList key, read back as BaseResponse.
     */
    @FormUrlEncoded
    @POST("/vip-info/authorization")
    Call<BaseResponse> authorization(@Field("parameters") String param, @Field("v") String v);
}
