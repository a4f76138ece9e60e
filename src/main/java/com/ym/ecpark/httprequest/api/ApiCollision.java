/*
 * Retrofit declarations for collision warning: reading the setting, switching it, setting
 * sensitivity and setting up to three emergency numbers. Each posts form fields parameters and v.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CollisionWarningResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc 防碰撞相关api
 */
public interface ApiCollision {

    /** 查询防碰撞 */
    @FormUrlEncoded
    @POST("/alarm/get/collision")
    Call<CollisionWarningResponse> getCollision(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /**
     * Single collisionStatus key for setCollision.
     */
    String[] SET_COLLISION = {"collisionStatus"};
    /** 设置防碰撞 */
    @FormUrlEncoded
    @POST("/alarm/update/status/collision")
    Call<BaseResponse> setCollision(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /**
     * Single level key for setCollisionLevel.
     */
    String[] SET_LEVEL = {"level"};
    /** 设置防碰撞灵敏度 */
    @FormUrlEncoded
    @POST("/alarm/update/status/vls")
    Call<BaseResponse> setCollisionLevel(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /**
     * Three number keys. With index pairing, passing two values fills ecNumber and ecNumber2 and
     * leaves ecNumber3 out of the map.
     */
    String[] SET_NUMBER = {"ecNumber", "ecNumber2", "ecNumber3"};
    /** 设置防碰撞紧急联系人号码 */
    @FormUrlEncoded
    @POST("/alarm/update/number")
    Call<BaseResponse> setNumber(
        @Field("parameters") String param,
        @Field("v") String v
    );
}
