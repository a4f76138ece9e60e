/*
 * Retrofit client for gift packages: paged listing, detail, redeeming, claiming and checking for
 * newly received gifts, each a form-encoded POST under /gift-package with the fields parameters
 * and v.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.GiftPackageResponse;
import com.ym.ecpark.httprequest.httpresponse.NewGiftResponse;
import com.ym.ecpark.httprequest.httpresponse.member.GetGiftResponse;
import com.ym.ecpark.httprequest.httpresponse.member.GiftDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.member.GiftResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiGift {
    /**
     * 获取礼包列表
     */
    String[] GIFT_LIST_PARAMS = {"page", "pageSize", "status"};

    /**
     * The list is paged by page and pageSize and filtered by a status key.
     */
    @POST("/gift-package/list")
    @FormUrlEncoded
    Call<GiftResponse> getGiftList(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取礼包详情
     */
    String[] GIFT_DETAIL_PARAMS = {"giftId"};

    /**
     * Detail lists giftId as its only key; redeem, get and gift-new below have no key lists, and
     * each answers with its own response class.
     */
    @POST("/gift-package/list/details")
    @FormUrlEncoded
    Call<GiftDetailResponse> getGiftDetail(@Field("parameters") String parameters,
                                           @Field("v") String v);

    /**
     * 兑换礼包
     */
    @POST("/gift-package/redeem")
    @FormUrlEncoded
    Call<GiftPackageResponse> giftExChange(@Field("parameters") String parameters,
                                           @Field("v") String v);

    /**
     * 获取礼品
     */
    @POST("/gift-package/get")
    @FormUrlEncoded
    Call<GetGiftResponse> getGift(@Field("parameters") String parameters, @Field("v") String v);
    /**
     * 是否有最新领取
     */
    @POST("/gift-package/gift-new")
    @FormUrlEncoded
    Call<NewGiftResponse> getNewGift(@Field("parameters") String parameters,
                                     @Field("v") String v);
}
