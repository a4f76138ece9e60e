/*
 * Retrofit declarations that read a collision's status and trigger the related SMS. Both post form
 * fields parameters and v.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.CollisionSmsStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.CollisionStatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/*
                    判断事故用户是否保持无响应
*/

public interface ApiCollisionStatus {

    /**
     * 获取状态
     */
    String[] COLLISION_STATUS = {"collisionId", "confirm"};
    /**
     * COLLISION_STATUS keys go in the order collisionId, confirm. The reply is
     * CollisionStatusResponse, while sendCollisionSms is read as CollisionSmsStatusResponse.
     */
    @FormUrlEncoded
    @POST("/get/collisionstatus")
    Call<CollisionStatusResponse> getCollisionStatus(
            @Field("parameters") String param,
            @Field("v") String v
    );

    /**
     * 发送短信
     *
     */
    @FormUrlEncoded
    @POST("/update/collisionstatus")
    Call<CollisionSmsStatusResponse> sendCollisionSms(
            @Field("parameters") String param,
            @Field("v") String v
    );
}
