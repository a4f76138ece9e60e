/*
 * Carries the result of paying a violation order: the order number, the payment number and a
 * cashier URL, all as public Strings.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class IllegalOrderPayResponse extends BaseResponse {

    public String orderNo;//订单号
    public String paymentId;//支付单号
    public String cashierUrl;//支付链接
}
