/*
 * Carries a cashierUrl and orderNo from a utility-payment request.
 */
package com.ym.ecpark.httprequest.httpresponse.livingExpense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 生活缴费
 *
 */
public class LivingExpensePayResponse extends BaseResponse {

    public String cashierUrl;
    public String orderNo;
}
