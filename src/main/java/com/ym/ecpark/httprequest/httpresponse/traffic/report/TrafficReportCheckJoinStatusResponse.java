/*
 * Turns one numeric status into two views, whether the user has joined and which bind state
 * applies, and carries two URLs alongside.
 */
package com.ym.ecpark.httprequest.httpresponse.traffic.report;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class TrafficReportCheckJoinStatusResponse extends BaseResponse {

    public static final int BIND_RIGHT_OBD = 102;
    public static final int BIND_WRONG_OBD = 103;
    public static final int NOT_BIND = 101;
    /**
     * Holds 103, the same value as BIND_WRONG_OBD, so the two compare equal.
     */
    public static final int UNBIND = 103;

    private int status;
    private String agreementUrl;
    private String operationUrl;

    /**
     * True for status 4, 5 or 6; any other value, including the default 0, gives false.
     */
    public boolean isJoin() {
        return status == 4 || status == 5 || status == 6;
    }

    /**
     * Maps 1 to NOT_BIND, 2 and 6 to UNBIND, and 3 and 4 to BIND_RIGHT_OBD; any other status keeps
     * the NOT_BIND default. For example, status 5 makes isJoin() true but gives a bind status of
     * 101.
     */
    public int getBindStatus() {
        int bindStatus = NOT_BIND;
        switch (status) {
            case 1:
                bindStatus = NOT_BIND;
                break;
            case 6:
            case 2:
                bindStatus = UNBIND;
                break;
            case 4:
            case 3:
                bindStatus = BIND_RIGHT_OBD;
                break;
        }
        return bindStatus;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getOperationUrl() {
        return operationUrl;
    }

    public void setOperationUrl(String operationUrl) {
        this.operationUrl = operationUrl;
    }

    @Override
    public String toString() {
        return "TrafficReportCheckJoinStatusResponse{" +
                "status=" + status +
                ", agreementUrl='" + agreementUrl + '\'' +
                ", operationUrl='" + operationUrl + '\'' +
                '}';
    }
}
