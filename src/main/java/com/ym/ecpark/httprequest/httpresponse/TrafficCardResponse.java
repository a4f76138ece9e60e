/*
 * Parses a JSON object into total and residual flow strings and keeps the status code and message
 * passed to the other overrides.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;

import org.json.JSONObject;

@NBSInstrumented
public class TrafficCardResponse extends BaseResponse{
	private boolean code;
	private String message;
	private String totalFlow;
	private String residualFlow;
	
	public boolean isCode(){
		return code;
	}
	
	@Override
	public String getMessage(){
		return message;
	}
	
	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getResidualFlow() {
		return residualFlow;
	}

	public void setResidualFlow(String residualFlow) {
		this.residualFlow = residualFlow;
	}

	@Override
	public void setResponseCode(boolean code) throws Exception {
		this.code = code;
	}

	/**
	 * Missing keys become "" through optString, and an empty string leaves both values untouched.
	 * Unlike MaintainQuestResponse and PlateRegionResponse, a failure here is printed and then
	 * rethrown, so the caller still sees the parse error.
	 */
	@Override
	public void setResponseResult(String resultStr) throws Exception {
		try {
			if (StringUtils.isNotEmpty(resultStr)) {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(resultStr);
				setTotalFlow(jsonObject.optString("totalFlow"));
				setResidualFlow(jsonObject.optString("residualFlow"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	@Override
	public void setResponseMessage(String mes) throws Exception {
		this.message = mes;
	}
	
	

}
