/*
 * Retrofit declaration that fetches a page of car wash coupons as a form-encoded POST.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.CarWashCouponResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc 附近车卡相关api
 */
public interface ApiCarCoupon {

    /**
     * Single page key for getCarWashCouponList.
     */
    String[] CAR_WASH_COUPON = {"page"};
    @FormUrlEncoded
    @POST("/washcoupon/get")
    Call<CarWashCouponResponse> getCarWashCouponList(
            @Field("parameters") String param,
            @Field("v") String v
    );

}
