/*
 * Declares the Retrofit endpoints for password login, code login, one-click login, registration,
 * verification codes and password changes. All are form-encoded POSTs with parameters and v, and
 * most also send a mark-mobile header. Retrofit omits that header when its argument is null. Paths
 * with a leading slash resolve from the host root, while paths without one resolve relative to the
 * base URL's own path. Both kinds appear here, so the two groups can land under different
 * prefixes.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.LoginCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.LoginRegisterResponse;
import com.ym.ecpark.httprequest.httpresponse.LoginResponse;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.VerificationCodeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiLogin {

    /**
     * LOGIN_PARAM lists eight keys: username and password, then device and push details.
     */
    String[] LOGIN_PARAM = new String[]{"username",
            "password",
            "phoneName",
            "source",
            "pushToken",
            "deviceModel",
            "deviceSystem",
            "model",};

    /**
     * CODE_LOGIN_PARAM drops password and adds smsCode, keeping username, phoneName and source.
     */
    String[] CODE_LOGIN_PARAM = new String[]{"username",
            "phoneName",
            "source",
            "smsCode",};

    //获取验证码
    String[] GET_VERIFY_PARAM = new String[]{"mobileNo", "bizCode",};

    /**
     * REGISTER_PARAM names the phone mobileNo and the code vcode, unlike LOGIN_PARAM's username.
     */
    String[] REGISTER_PARAM = new String[]{"mobileNo",
            "password",
            "phoneName",
            "vcode"};

    //一键注册
    String[] ONE_KEY_REGISTER_PARAM = new String[]{"appId",
            "token",
            "version",
            "phoneName",
            "device",
            "deviceId"};

    //重置密码
    String[] RESET_PASSWORD_PARAM = new String[]{"mobileNo", "vcode", "password"};

    //设置新密码
    String[] SET_NEW_PWD_PARAMS = new String[]{"vcode", "password", "account"};

    //密码修改
    String[] CHANGE_PASSWORD = new String[]{"oldPassword", "newPassword"};

    /**
     * PASSWORD holds only the password key.
     */
    String[] PASSWORD = new String[]{"password"};

    /**
     * CHECK_VERIFICATION spells deviceid in lower case, while ONE_KEY_REGISTER_PARAM uses
     * deviceId. Keys are sent exactly as written.
     */
    String[] CHECK_VERIFICATION =  new String[]{"mobile", "deviceid", "captcha"};


    //检查密码正确性
    @FormUrlEncoded
    @POST("password/check-password")
    Call<StatusResponse> checkPassword(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);
    //修改密码
    @FormUrlEncoded
    @POST("password/reset")
    Call<BaseResponse> changePassword(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);
    //忘记密码  设置新密码
    @FormUrlEncoded
    @POST("password/reget")
    Call<BaseResponse> resetPassword(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);

    /**
     * The path "login" has no leading slash, so it is appended to the base URL's path instead of
     * starting at the host root.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);

    /**
     * checkCount sends no mark-mobile header and decodes into LoginCheckResponse.
     */
    @FormUrlEncoded
    @POST("/new-login/one-click-validate")
    Call<LoginCheckResponse> checkCount(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/new-login/one-click")
    Call<LoginResponse> oneKeyRegister(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);

    @FormUrlEncoded
    @POST("/new-login/commit")
    Call<LoginResponse> codeLogin(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);

    /**
     * isRegisterPhone posts under /coupon-package rather than a login path and sends no
     * mark-mobile header.
     */
    @FormUrlEncoded
    @POST("/coupon-package/account/exist")
    Call<BaseResponse> isRegisterPhone(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/vcode/new-arm-disptch")
    Call<BaseResponse> getLoginCode(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);

    /**
     * getVerify is relative to the base URL's path, while getLoginCode starts at the host root.
     */
    @FormUrlEncoded
    @POST("vcode/disptch")
    Call<BaseResponse> getVerify(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);

    /**
     * regist/commit decodes into LoginRegisterResponse. The login endpoints use LoginResponse.
     */
    @FormUrlEncoded
    @POST("regist/commit")
    Call<LoginRegisterResponse> register(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);

    @FormUrlEncoded
    @POST("/new-login/password")
    Call<BaseResponse> setNewPassword(@Field("parameters") String paramsString, @Field("v") String v, @Header("mark-mobile") String mobile);
    //校验验证码
    @FormUrlEncoded
    @POST("/password/captcha-check")
    Call<VerificationCodeResponse> checkVerificationCode(@Field("parameters") String paramsString, @Field("v") String v);
}
