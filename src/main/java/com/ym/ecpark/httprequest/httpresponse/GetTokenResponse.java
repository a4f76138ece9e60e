/*
 * Holds a one-time owner token for the vehicle entry as a public string.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class GetTokenResponse extends BaseResponse {
    /**
     * 车辆词条owner一次性token
     */
    public String token;

}
