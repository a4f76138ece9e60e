/*
 * Holds a list of RescueResponse.SosUnderwayStatus items behind a getter and a setter. The element
 * type is nested in RescueResponse, and the list stays null until it is set.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.httprequest.httpresponse.emergency.RescueResponse;

import java.util.List;

public class SosUnderwayResponse extends BaseResponse {
    private List<RescueResponse.SosUnderwayStatus> sosUnderwayStatusList;

    public List<RescueResponse.SosUnderwayStatus> getSosUnderwayStatusList() {
        return sosUnderwayStatusList;
    }

    public void setSosUnderwayStatusList(List<RescueResponse.SosUnderwayStatus> statusList) {
        sosUnderwayStatusList = statusList;
    }
}
