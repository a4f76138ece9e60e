/*
 * Reads three on/off settings from one JSON object and exposes them as booleans, alongside the
 * status code and message set through the other overrides. setResponseResult turns each integer
 * field into a flag through the public setters.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PrivacyResponse extends BaseResponse {
	private boolean code;
	private String message;

	// 是否设置行车日志密码
	private boolean hasLogbookPassword;
	// 是否设置寻车密码
	private boolean hasFindcarPassword;
	// 是否开启车轮轨迹记录
	private boolean hasRecordWheelPath;

	public void setHasLogbookPassword(boolean hasLogbookPassword) {
		this.hasLogbookPassword = hasLogbookPassword;
	}

	public void setHasFindcarPassword(boolean hasFindcarPassword) {
		this.hasFindcarPassword = hasFindcarPassword;
	}

	public void setHasRecordWheelPath(boolean hasRecordWheelPath) {
		this.hasRecordWheelPath = hasRecordWheelPath;
	}

	public boolean getHasLogbookPassword() {
		return hasLogbookPassword;
	}

	public boolean getHasFindcarPassword() {
		return hasFindcarPassword;
	}

	public boolean getHasRecordWheelPath() {
		return hasRecordWheelPath;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public boolean isCode() {
		return code;
	}

	@Override
	public void setResponseCode(boolean code) throws Exception {
		this.code = code;
	}

	/**
	 * Each flag is true for any non-zero integer, such as 1 or -1. A missing or non-numeric field
	 * reads as 0 through optInt and gives false. An empty string leaves the flags unchanged. Only
	 * JSONException is caught and printed; other exceptions reach the caller.
	 */
	@Override
	public void setResponseResult(String resultStr) throws Exception {
		try {
			if (StringUtils.isNotEmpty(resultStr)) {
				JSONObject infoObj = NBSJSONObjectInstrumentation.init(resultStr);
				setHasLogbookPassword(infoObj.optInt("hasLogbookPassword") == 0 ? false : true);
				setHasFindcarPassword(infoObj.optInt("hasFindcarPassword") == 0 ? false : true);
				setHasRecordWheelPath(infoObj.optInt("hasRecordWheelPath") == 0 ? false : true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setResponseMessage(String mes) throws Exception {
		this.message = mes;
	}

}
