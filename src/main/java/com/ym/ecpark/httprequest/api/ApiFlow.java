/*
 * Retrofit client for data-traffic packages: remaining traffic and its detail, the package index
 * and combos, package orders, coupons and a combo switch. Each method is a form-encoded POST of
 * the fields parameters and v, with paths split between /datatraffic and /new-traffic, and the
 * key-name arrays beside them are not read by the interface itself.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowCouponResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowPackagePayResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowQueryIndexResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowRemainResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The two order calls further down share FlowPackagePayResponse but differ in keys: take-order
 * adds memberDiscounts and coin to comboId, actualPrice and payPrice, while take-package-order
 * lists only those three.
 */
public interface ApiFlow {
    /**
     * 查看流量包
     */
    String[] GET_FLOW_INFO = {"userId"};

    /**
     * The combo lookup lists userId as its only key and answers with a bare BaseResponse.
     */
    @FormUrlEncoded
    @POST("/new-traffic/get-combo")
    Call<BaseResponse> getFlowPackage(@Field("parameters") String param, @Field("v") String v);

    /**
     * 流量详情
     */
    String[] FLOW_DETAIL_PARAMS = {"pageSize", "lastDate"};

    /**
     * Detail is paged by pageSize and lastDate, not by a page index.
     */
    @POST("/datatraffic/detail")
    @FormUrlEncoded
    Call<FlowDetailResponse> getFlowDetail(@Field("parameters") String group,
                                           @Field("v") String v);
    /**
     * 查询剩余流量
     */
    String[] FLOW_TYPE = { "type"};

    /**
     * The remaining-traffic request lists a single type key; getFlowIndex further down has no key
     * list beside it.
     */
    @POST("/datatraffic/remain")
    @FormUrlEncoded
    Call<FlowRemainResponse> getFlowRemain(@Field("parameters") String group, @Field("v") String v);

    /*  month package*/

    /**
     * 送流量
     */
    String[] FLOW_PAY_TYPE = {"comboId", "actualPrice", "memberDiscounts", "coin",
            "payPrice"};
    //消耗奖励币
    @POST("/new-traffic/take-order")
    @FormUrlEncoded
    Call<FlowPackagePayResponse> flowPackagePay(@Field("parameters") String param, @Field("v") String v);


    /*  month package*/
    String[] FLOW_QUERY_PAY_TYPE = {"comboId", "actualPrice", "payPrice"};
    //不消耗奖励币
    @POST("/new-traffic/take-package-order")
    @FormUrlEncoded
    Call<FlowPackagePayResponse> flowQueryIndexPay(@Field("parameters") String param, @Field("v") String v);

    /*  flow index */
    @POST("/new-traffic/get-index")
    @FormUrlEncoded
    Call<FlowQueryIndexResponse> getFlowIndex(@Field("parameters") String param, @Field("v") String v);

    /**
     * get flow coupon
     */
    String[] FLOW_COUPON_TYPE = {"time", "status", "page", "pageSize"};

    /**
     * Coupon listing keys are time, status, page and pageSize.
     */
    @FormUrlEncoded
    @POST("/new-traffic/get-coupon")
    Call<FlowCouponResponse> getFlowCouponList(@Field("parameters") String param, @Field("v") String v);

    /**
     * apply for coupon
     */
    String[] FLOW_APPLY_COUPON_TYPE = {"id", "couponId"};

    /**
     * Applying a coupon lists two identifiers, id and couponId, and returns only a BaseResponse.
     */
    @FormUrlEncoded
    @POST("/new-traffic/use-coupon")
    Call<BaseResponse> applyCoupon(@Field("parameters") String param, @Field("v") String v);

    /**
     * qi yong bao
     */
    String[] FLOW_QUERY_EXPIRD_TYPE = {"finalEndTime"};

    /**
     * The key list above this switch, FLOW_QUERY_EXPIRD_TYPE, holds just finalEndTime.
     */
    @FormUrlEncoded
    @POST("/new-traffic/set-combo-switch")
    Call<BaseResponse> setComboSwitch(@Field("parameters") String param, @Field("v") String v);
}
