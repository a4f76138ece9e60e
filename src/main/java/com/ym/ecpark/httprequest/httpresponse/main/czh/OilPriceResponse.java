/*
 * Holds a fuel type and its price, both as strings.
 */
package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class OilPriceResponse extends BaseResponse {

    public String oilType;

    public String oilPrice;

}
