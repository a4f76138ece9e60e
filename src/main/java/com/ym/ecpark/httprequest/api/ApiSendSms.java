/*
 * Declares one form-encoded POST with the parameters and v fields plus a mark-mobile header. Its
 * path has no leading slash, so it resolves beneath the base URL's path.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiSendSms {

    String[] GET_VERIFY_PARAM = new String[]{"mobileNo"};

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("vcode/arm-disptch")
    Call<BaseResponse> getVerifyCode(@Field("parameters") String params, @Field("v") String version, @Header("mark-mobile") String head);

}
