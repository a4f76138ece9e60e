/*
 * Holds the violation order list, which is parsed with Gson from the raw response text as a JSON
 * array of OrderInfo objects.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class IllegalOrderListResponse extends BaseResponse {

    public static class OrderInfo implements Serializable {
        public String orderNo;//订单号
        public String orderTime;//下单时间
        public float totalPay;//支付总金额
        public int orderStatus;//（0：待支付，1：支付成功，2：取消，3：退款，4：申请退款）
    }

    public List<OrderInfo> orderList;


    /**
     * Lets the base class process the text first, then parses the same string as a JSON array; if
     * it is not an array, Gson throws and the exception leaves this method.
     */
    @Override
    public void setResponseResult(String responseResult) throws Exception {
        super.setResponseResult(responseResult);
        // The anonymous TypeToken subclass keeps the generic List<OrderInfo> type at runtime,
        // which List.class alone could not express.
        orderList = new Gson().fromJson(responseResult, new TypeToken<List<OrderInfo>>() {
        }.getType());
    }

}
