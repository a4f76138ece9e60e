/*
 * Reads the single fuelResult string from the fuel-consumption result JSON object and stores the
 * message in msg.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;

import org.json.JSONObject;

public class FuelConsumpInfoResponse extends BaseResponse {
    private String fuelResult;

    public String getFuelResult() {
        return fuelResult;
    }

    public void setFuelResult(String fuelResult) {
        this.fuelResult = fuelResult;
    }

    /**
     * A parse failure is printed and swallowed, leaving fuelResult as it was. A missing key sets
     * "".
     */
    @Override
    public void setResponseResult(String result) throws Exception {
        try {
            if (StringUtil.isNotEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                setFuelResult(jsonObject.optString("fuelResult"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The message is stored directly into the inherited msg field.
     */
    @Override
    public void setResponseMessage(String message) throws Exception {
        this.msg = message;
    }
}
