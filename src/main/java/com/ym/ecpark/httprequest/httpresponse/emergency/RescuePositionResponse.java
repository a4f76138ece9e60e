/*
 * Response for tracking a rescue in progress, carrying the owner's position, the position reported
 * for the car, and the sosUnderway flag. It reuses RescueResponse's nested position classes, so
 * both responses hand callers the same types.
 */
package com.ym.ecpark.httprequest.httpresponse.emergency;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class RescuePositionResponse extends BaseResponse {
    private RescueResponse.UserCarPosition userCarPosition;
    private RescueResponse.CaaCarPosition caaCarPosition;
    private int sosUnderway;//紧急救援中（2：正在进行中 1：救援结束）

    public RescueResponse.UserCarPosition getUserCarPosition() {
        return userCarPosition;
    }

    public void setUserCarPosition(RescueResponse.UserCarPosition userCarPosition) {
        this.userCarPosition = userCarPosition;
    }

    public RescueResponse.CaaCarPosition getCaaCarPosition() {
        return caaCarPosition;
    }

    public void setCaaCarPosition(RescueResponse.CaaCarPosition caaCarPosition) {
        this.caaCarPosition = caaCarPosition;
    }

    public int getSosUnderway() {
        return sosUnderway;
    }

    public void setSosUnderway(int sosUnderway) {
        this.sosUnderway = sosUnderway;
    }
}
