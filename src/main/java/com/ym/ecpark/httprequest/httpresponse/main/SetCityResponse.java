/*
 * Carries a cityName and cityCode pair returned by a set-city request.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class SetCityResponse extends BaseResponse {

    public String cityName;

    public String cityCode;
}
