/*
 * Declares the user-profile endpoints: the grade view, reading profile info, the head photo, sex,
 * birthday and nickname setters, and the wx-unbind call. Every method is a form-encoded POST
 * sending the parameters and v fields. Only getGradeMy and getInfo have dedicated reply types; the
 * setters and the unbind decode BaseResponse.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MyLevelResponse;
import com.ym.ecpark.httprequest.httpresponse.UserDataResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiUserInfo {
    /**
     * Four one-key arrays: headphoto, sex, birthday and nickname.
     */
    String[] SET_HEADPHOTO = {"headphoto"};
    String[] SET_SEX = {"sex"};
    String[] SET_BIRTHDAY = {"birthday"};
    String[] SET_NICKNAME = {"nickname"};

    @FormUrlEncoded
    @POST("/grade/my")
    Call<MyLevelResponse> getGradeMy(
            @Field("parameters") String params,
            @Field("v") String version
    );

        @FormUrlEncoded
        @POST("/setting/get/info")
        Call<UserDataResponse> getInfo(
                @Field("parameters") String params,
                @Field("v") String version
        );

        @FormUrlEncoded
        @POST("/setting/set/headphoto")
        Call<BaseResponse> setHeadphoto(
                @Field("parameters") String params,
                @Field("v") String version
        );

        @FormUrlEncoded
        @POST("/setting/set/sex")
        Call<BaseResponse> setSex(
                @Field("parameters") String params,
                @Field("v") String version
        );

        @FormUrlEncoded
        @POST("/setting/set/birthday")
        Call<BaseResponse> setBirthday(
                @Field("parameters") String params,
                @Field("v") String version
        );

        /**
         * The nickname is posted to /yj/set/nickname, unlike the other setters, which sit under
         * /setting/set.
         */
        @FormUrlEncoded
        @POST("/yj/set/nickname")
        Call<BaseResponse> setNickname(
                @Field("parameters") String params,
                @Field("v") String version
        );

        /**
         * Sits under /main, next to the /main/wxbind call in ApiWeixin.
         */
        @FormUrlEncoded
        @POST("/main/wx-unbind")
        Call<BaseResponse> wxUnbind(
                @Field("parameters") String params,
                @Field("v") String version
        );
    }
