/*
 * Holds a success flag, a message and a terminal id taken from the terminalId key of a JSON
 * response body.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;

import org.json.JSONObject;

@NBSInstrumented
public class IllegalBindObdResponse extends BaseResponse {
	
	/**
	 * Written by both setCode and setResponseCode.
	 */
	private boolean isCode;
	private String message;
	private String terminalId; 

	public boolean isCode() {
		return isCode;
	}

	public void setCode(boolean isCode) {
		this.isCode = isCode;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	@Override
	public void setResponseCode(boolean isCode) throws Exception {
		this.isCode=isCode;
	}

	@Override
	public void setResponseResult(String response) throws Exception {
		try {
			if (StringUtils.isNotEmpty(response)) {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
				// A missing key gives an empty string, not null.
				setTerminalId(jsonObject.optString("terminalId"));
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so a malformed body returns normally and
			// leaves terminalId unchanged.
			e.printStackTrace();
		}
	}

	@Override
	public void setResponseMessage(String responseMessage) throws Exception {
		this.message=responseMessage;
	}

	
	
}
