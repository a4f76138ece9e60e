/*
 * Carries a terminal id and an integer terminal flag with accessors, and toString prints both.
 * terminalId is also public, so it can be read or written without the setter.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class OBDInfoResponse extends BaseResponse {
    public String terminalId;
    private int terminalFlag;


    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public int getTerminalFlag() {
        return terminalFlag;
    }

    public void setTerminalFlag(int terminalFlag) {
        this.terminalFlag = terminalFlag;
    }

    @Override
    public String toString() {
        return "OBDInfoResponse{" +
                "terminalId='" + terminalId + '\'' +
                ", terminalFlag=" + terminalFlag +
                '}';
    }
}
