/*
 * Holds a success flag, a message and two status strings read from a JSON response body. The three
 * setResponse overrides write the same fields as the plain setters, so whichever runs last wins.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;

import org.json.JSONObject;

@NBSInstrumented
public class DriveStatusResponse extends BaseResponse {

    private boolean code;
    private String message;

    public boolean isCode() {
        return code;
    }

    public void setCode(boolean code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String driveHabitStatus;
    private String immediateStatus;

    public String getDriveHabitStatus() {
        return driveHabitStatus;
    }

    public void setDriveHabitStatus(String driveHabitStatus) {
        this.driveHabitStatus = driveHabitStatus;
    }

    public String getImmediateStatus() {
        return immediateStatus;
    }

    public void setImmediateStatus(String immediateStatus) {
        this.immediateStatus = immediateStatus;
    }

    @Override
    public void setResponseCode(boolean code) throws Exception {
        this.code = code;
    }

    @Override
    public void setResponseMessage(String message) throws Exception {
        this.message = message;
    }

    @Override
    public void setResponseResult(String response) throws Exception {
        try {
            // An empty response skips parsing and leaves both statuses unchanged.
            if (StringUtils.isNotEmpty(response)) {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                // optString yields an empty string for a missing key, so a body such as
                // {"driveHabitStatus":"A"} sets immediateStatus to "".
                setDriveHabitStatus(jsonObject.optString("driveHabitStatus"));
                setImmediateStatus(jsonObject.optString("immediateStatus"));
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller gets a normal return for a
            // malformed body, with both statuses unchanged.
            e.printStackTrace();
        }

    }

    @Override
    public String toString() {
        // Prints every field, with the message and both statuses in quotes, for logging.
        return "DriveStatusResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", driveHabitStatus='" + driveHabitStatus + '\'' +
                ", immediateStatus='" + immediateStatus + '\'' +
                '}';
    }
}
