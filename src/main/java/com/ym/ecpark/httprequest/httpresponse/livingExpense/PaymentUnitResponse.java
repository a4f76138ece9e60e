/*
 * Lists payment companies as bussCode and bussName pairs; company is an inner, non-static class,
 * bound to an enclosing response instance.
 */
package com.ym.ecpark.httprequest.httpresponse.livingExpense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费单位响应
 *
 */

public class PaymentUnitResponse extends BaseResponse {

    public List<company> companyList;

    public class company implements Serializable {
        public String bussCode;
        public String bussName;

    }
}
