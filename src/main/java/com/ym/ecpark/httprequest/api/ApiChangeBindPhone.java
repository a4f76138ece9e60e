/*
 * Retrofit declarations for changing the bound phone number: verifying the old and new numbers,
 * then committing the change. Both calls also send a mark-mobile header from their last argument.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.VerifyPhoneResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * @desc  修改绑定手机号相关api接口
 */
public interface ApiChangeBindPhone {

    /**
     * Four keys in order oldMobileNo, newMobileNo, deviceid, captcha. The lowercase deviceid is
     * the key as sent.
     */
    String[] VERIFY_PHONE = {"oldMobileNo", "newMobileNo", "deviceid", "captcha"};

    // 验证旧手机号和新手机号
    @FormUrlEncoded
    @POST("/user-info/verify")
    Call<VerifyPhoneResponse> verifyPhone(
        @Field("parameters") String param,
        @Field("v") String v,
        @Header("mark-mobile") String mark_mobile
    );

    /**
     * Commit keys replace deviceid and captcha with vcode.
     */
    String[] SUBMIT_PHONE = {"oldMobileNo", "newMobileNo", "vcode"};
    /**
     * Reply is BaseResponse. Retrofit leaves out mark-mobile when its argument is null.
     */
    @FormUrlEncoded
    @POST("/user-info/commit")
    Call<BaseResponse> submitPhone(
        @Field("parameters") String param,
        @Field("v") String v,
        @Header("mark-mobile") String mark_mobile
    );
}
