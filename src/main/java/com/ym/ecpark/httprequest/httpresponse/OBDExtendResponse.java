/*
 * Holds an agent id and a service status parsed from a JSON result string, plus the success flag
 * and message handed in through the overridden response hooks. getMsg answers with that stored
 * message instead of the base class value.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;

import org.json.JSONObject;

public class OBDExtendResponse extends BaseResponse {
    private String agentId;
    private String serviceStatus;
    private boolean code;
    private String message;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public boolean isCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public void setResponseResult(String result) throws Exception {
        try {
            if (StringUtil.isNotEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                setAgentId(jsonObject.optString("agentId"));
                setServiceStatus(jsonObject.optString("serviceStatus"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setResponseCode(boolean code) throws Exception {
        this.code = code;
    }

    @Override
    public void setResponseMessage(String mssage) throws Exception {
        this.message = mssage;
    }
}
