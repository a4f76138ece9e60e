/*
 * Retrofit declarations for car brand and series lookups, an older and a newer set of search and
 * relation calls, and saving brand details as feedback. Each posts form fields parameters and v.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.NewCarBrandResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc  车品牌相关接口
 */
public interface ApiCarBrandInfo {

    /**
     * Two keys, name then type, in the order values must follow.
     */
    String[] CAR_RELATION_BRAND_SEARCH = {"name", "type"};
    /**
     * Replies are read only as BaseResponse, so callers get no typed brand data from this call.
     */
    @FormUrlEncoded
    @POST("/car/series/search")
    Call<BaseResponse> getCarRelationBrandSearch(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /**
     * Three keys in order queryId, option, type.
     */
    String[] CAR_RELATION_BRAND = {"queryId", "option", "type"};
    @FormUrlEncoded
    @POST("/car/relation")
    Call<BaseResponse> getCarRelationBrand(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /*
    新版车品牌接口
     */
    @FormUrlEncoded
    @POST("/new-car/series/search")
    Call<BaseResponse> getCarBrandSearch(
            @Field("parameters") String param,
            @Field("v") String v
    );

    /**
     * The only relation call here typed to NewCarBrandResponse. The older /car/relation is
     * declared twice, under getCarRelationBrand and getCarbrand, both as BaseResponse.
     */
    @FormUrlEncoded
    @POST("/new-car/relation")
    Call<NewCarBrandResponse> getCarBrand(
            @Field("parameters") String param,
            @Field("v") String v
    );
    /*
     * 后期注释和上面重复，需替换
     * */
    @FormUrlEncoded
    @POST("/car/relation")
    Call<BaseResponse> getCarbrand(
            @Field("parameters") String param,
            @Field("v") String v
    );

    /**
     * Seven keys matched to values by index. Passing six values would leave sweptVolume out of the
     * map entirely.
     */
    String[] FEEDBACK_SAVE_BRAND = {"plateVin", "brandName", "subBrandName", "serieName", "productiveYear", "carModelName", "sweptVolume"};
    /**
     * 设置品牌
     */
    @FormUrlEncoded
    @POST("/feedback/save")
    Call<BaseResponse> getFeedbackSave(
            @Field("parameters") String param,
            @Field("v") String v
    );
}
