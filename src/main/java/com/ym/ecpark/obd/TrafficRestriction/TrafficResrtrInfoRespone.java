/*
 * Response fields for a plate's restriction settings: plate number, city code and name, and
 * remindStatus.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class TrafficResrtrInfoRespone extends BaseResponse {

    public String plateNumber;
    public String cityCode;
    public String cityName;

    public int remindStatus;
}
