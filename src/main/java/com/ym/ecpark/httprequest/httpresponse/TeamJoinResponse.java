/*
 * Adds an int msgCode and a tipMsg text to BaseResponse through plain getters and setters. msgCode
 * reads 0 until it is set.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class TeamJoinResponse extends BaseResponse {

    private int msgCode;
    private String tipMsg;

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }
}
