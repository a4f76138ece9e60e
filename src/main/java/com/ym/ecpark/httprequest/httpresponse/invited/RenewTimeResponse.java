/*
 * Holds the team's renewed deadline as a string, defaulting to the empty string rather than null
 * until set.
 */
package com.ym.ecpark.httprequest.httpresponse.invited;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 车队续时
 */
public class RenewTimeResponse extends BaseResponse {
    private String deadlinesTime = "";

    public String getDeadlinesTime() {
        return deadlinesTime;
    }

    public void setDeadlinesTime(String deadlinesTime) {
        this.deadlinesTime = deadlinesTime;
    }
}
