/*
 * Holds a bind result's terminal id, status and flag. The strings start empty rather than null, so
 * toString prints '' for them when unset.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class ObdBindResponse extends BaseResponse {
    public String terminalId = "";
    public String status = "";
    public int terminalFlag;

    @Override
    public String toString() {
        return "ObdBindResponse{" +
                "terminalId='" + terminalId + '\'' +
                ", status='" + status + '\'' +
                ", terminalFlag=" + terminalFlag +
                '}';
    }
}
