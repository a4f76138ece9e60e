/*
 * resultCode and resultMes have getters but no setters, so they read 0 and null unless filled by
 * other means.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class VerifyPhoneResponse extends BaseResponse {
    private int resultCode;
    private String resultMes;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMes() {
        return resultMes;
    }
}
