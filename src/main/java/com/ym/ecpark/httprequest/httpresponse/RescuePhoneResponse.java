/*
 * Holds a single rescue phone number string, set and read through its accessors.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class RescuePhoneResponse extends BaseResponse{
    private String sosPhone;

    public String getSosPhone() {
        return sosPhone;
    }

    public void setSosPhone(String sosPhone) {
        this.sosPhone = sosPhone;
    }
}
