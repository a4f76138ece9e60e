/*
 * Declares three form-encoded POST endpoints under /gv that fetch a page of orders, finish an
 * order and handle an order. Each call sends two fields, parameters and v, and the string array
 * above each method lists key names, such as id and status for handleOrder.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MotorcadeOrdersResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiMotorcade {

    String[] ORDER_PAGE = {"page"};

    @FormUrlEncoded
    @POST("/gv/get")
    Call<MotorcadeOrdersResponse> getOrders(@Field("parameters") String parameters, @Field("v") String v);

    String[] FINISH_ORDER = {"id"};

    @FormUrlEncoded
    @POST("/gv/finish")
    Call<BaseResponse> finishOrder(@Field("parameters") String parameters, @Field("v") String v);

    String[] HANDLE_ORDER = {"id", "status"};

    @FormUrlEncoded
    @POST("/gv/handle")
    Call<BaseResponse> handleOrder(@Field("parameters") String parameters, @Field("v") String v);
}
