/*
 * Parses a vehicle detection reply into a Detect taken from the nested detect object. It holds
 * problem and fault counts, an obdIsInserted value, mileage figures, and minimum, current and
 * maximum readings with an appraisal for water temperature, voltage and engine load. The code flag
 * and message come in through the setter overrides.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.model.Detect;

import org.json.JSONObject;

@NBSInstrumented
public class DetectResponse extends BaseResponse {
	private boolean code;
	private String message;
	private Detect detect;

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

	public Detect getDetect() {
		return detect;
	}

	public void setDetect(Detect detect) {
		this.detect = detect;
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
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtils.isNotEmpty(result)) {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
				String detectString = jsonObject.optString("detect");
				// An absent or empty detect value keeps the previous detect; otherwise a new
				// Detect is assigned before its fields are filled.
				if (StringUtils.isNotEmpty(detectString)) {
					JSONObject obj = NBSJSONObjectInstrumentation.init(detectString);
					detect = new Detect();
					// problemNum and obdIsInserted are read as ints, 0 when missing, while
					// faultCodeNum and the readings are kept as strings, empty when missing.
					detect.setProblemNum(obj.optInt("problemNum"));
					detect.setFaultCodeNum(obj.optString("faultCodeNum"));
					detect.setObdIsInserted(obj.optInt("obdIsInserted"));
					detect.setPreMileage(obj.optString("preMileage"));
					detect.setMileage(obj.optString("mileage"));
					detect.setNextMileage(obj.optString("nextMileage"));
					detect.setMaintenanceAppraise(obj.optString("maintenanceAppraise"));
					detect.setMinWaterTem(obj.optString("minWaterTem"));
					detect.setWaterTem(obj.optString("waterTem"));
					detect.setMaxWaterTem(obj.optString("maxWaterTem"));
					detect.setWaterTemAppraise(obj.optString("waterTemAppraise"));
					detect.setMinVoltage(obj.optString("minVoltage"));
					detect.setVoltage(obj.optString("voltage"));
					detect.setMaxVoltage(obj.optString("maxVoltage"));
					detect.setVoltageAppraise(obj.optString("voltageAppraise"));
					detect.setMinEngineLoad(obj.optString("minEngineLoad"));
					detect.setEngineLoad(obj.optString("engineLoad"));
					detect.setMaxEngineLoad(obj.optString("maxEngineLoad"));
					detect.setEngineLoadAppraise(obj.optString("engineLoadAppraise"));
					detect.setUpdateTime(obj.optString("updateTime"));
				}
			}

		} catch (Exception e) {
			// Any exception, including one from malformed top-level or nested JSON, is printed and
			// swallowed rather than passed to the caller.
			e.printStackTrace();
		}
	}

}
