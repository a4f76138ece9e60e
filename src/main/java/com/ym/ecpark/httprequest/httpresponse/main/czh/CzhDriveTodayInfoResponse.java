/*
 * Holds today's mileage, driving time and risk as strings preset to "0" rather than null.
 */
package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class CzhDriveTodayInfoResponse extends BaseResponse {

    public String todMileage = "0";
    public String todDrivingTime = "0";
    public String todDrivingRisk = "0";
}
