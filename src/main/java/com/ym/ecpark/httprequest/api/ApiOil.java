/*
 * Declares wallet endpoints for oil coin and credit logs, the user's oil summary and setting the
 * oil type. All are form-encoded POSTs with parameters and v fields.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MyOilResponse;
import com.ym.ecpark.httprequest.httpresponse.OilCoinLogsResponse;
import com.ym.ecpark.httprequest.httpresponse.OilPointLogsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 钱包接口
 */
public interface ApiOil {
    String[] SETTING_OIL_TYPE_SET = {"oilType"};//设置加油类型

    /**
     * Its OilCoinLogsResponse and OilPointLogsResponse come from the root response package.
     * ApiMember uses different classes from the member package for /vip/coin-logs and
     * /vip/credit-logs.
     */
    @FormUrlEncoded
    @POST("/oilcoin/logs")
    Call<OilCoinLogsResponse> getOilCoinLogs(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/credit1/logs")
    Call<OilPointLogsResponse> getOilPointLogs(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/credit1/my")
    Call<MyOilResponse> myOil(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/setting/oilType/set")
    Call<BaseResponse> setOilType(@Field("parameters") String parameters, @Field("v") String version);
}
