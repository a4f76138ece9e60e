/*
 * Carries an activation code and an error message from a bind check, each reached through a plain
 * getter and setter.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class CheckObdBindResponse extends BaseResponse {

    private String activeCode;
    private String errorMsg;

    public String getActiveCode() {
        return activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
