/*
 * Parses a violation-list response into O2oViolation models plus the total the server reports. The
 * success flag and message are set through setResponseCode and setResponseMessage.
 * setResponseResult reads the total, takes the violationList value as text, parses it as a JSON
 * array and copies ten string fields from each object element onto a new model.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.model.O2oViolation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class IllegalRemindListResponse extends BaseResponse  {
	


	private boolean isCode;
	private String message;
	/**
	 * Filled from the body's total key, which need not match the number of parsed entries. For
	 * example, {"total":7,"violationList":[{...},{...}]} gives totals 7 and two list entries.
	 */
	private int totals;
	private List<O2oViolation> violationList;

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

	public int getTotals() {
		return totals;
	}

	public void setTotals(int totals) {
		this.totals = totals;
	}

	public List<O2oViolation> getViolationList() {
		return violationList;
	}

	public void setViolationList(List<O2oViolation> violationList) {
		this.violationList = violationList;
	}

	@Override
	public void setResponseCode(boolean isCode) throws Exception {
		this.isCode = isCode;

	}

	@Override
	public void setResponseResult(String response) throws Exception {
		// There is no try block, so parse exceptions reach the caller. An empty response leaves
		// totals and the list unchanged. A failure after the total is read leaves totals updated
		// and the old list in place.
		if (StringUtils.isNotEmpty(response)) {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
			totals = jsonObject.optInt("total");
			String violationListStr = jsonObject.optString("violationList");
			JSONArray array = NBSJSONArrayInstrumentation.init(violationListStr);
			// A new list replaces the old one on every non-empty response, so entries never
			// accumulate across calls.
			violationList = new ArrayList<O2oViolation>();
			for (int i = 0; i < array.length(); i++) {
				// Elements that are not JSON objects come back as null and are skipped.
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					String id = object.optString("id");
					String plateNumber = object.optString("plateNumber");
					String vehicleType = object.optString("vehicleType");
					String instrumentNo = object.optString("instrumentNo");
					String violationCode = object.optString("violationCode");

					String violationTime = object.optString("violationTime");
					String address = object.optString("address");
					String behaviorDes = object.optString("behaviorDes");
					String createTime = object.optString("createTime");
					String vrId = object.optString("vrId");

					O2oViolation ovio = new O2oViolation();
					// The JSON id key becomes the model's violation id.
					ovio.setViolationId(id);
					ovio.setPlateNumber(plateNumber);
					ovio.setVehicleType(vehicleType);
					ovio.setInstrumentNo(instrumentNo);
					ovio.setViolationCode(violationCode);
					ovio.setViolationTime(violationTime);
					ovio.setAddress(address);
					ovio.setBehaviorDes(behaviorDes);
					ovio.setCreateTime(createTime);
					ovio.setVrId(vrId);

					violationList.add(ovio);
				}
			}

		}
	}

	@Override
	public void setResponseMessage(String responseMessage) throws Exception {
		this.message = responseMessage;

	}

}
