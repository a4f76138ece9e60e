/*
 * Holds one URL for processing a violation, kept private and reached through a getter and setter
 * that do no checks.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class IllegalProcessResponse extends BaseResponse {
    private String illegalProcessUrl;

    public String getIllegalProcessUrl() {
        return illegalProcessUrl;
    }

    public void setIllegalProcessUrl(String illegalProcessUrl) {
        this.illegalProcessUrl = illegalProcessUrl;
    }
}
