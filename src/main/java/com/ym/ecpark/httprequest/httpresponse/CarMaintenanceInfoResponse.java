/*
 * Parses a vehicle maintenance reply into one CarMaintenanceInfo. Insurance, tax and annual-review
 * dates and cycle values come from the top-level object, then model, city, mileage, maintenance,
 * reminder and plate details come from the nested userVehicle object. The code flag and message
 * are stored by the BaseResponse setter overrides, and the plain setCode and setMessage set the
 * same fields.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.model.CarMaintenanceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取车辆保养信息返回
 */
@NBSInstrumented
public class CarMaintenanceInfoResponse extends BaseResponse {
	private String message;

	private boolean isCode;

	private CarMaintenanceInfo carMaintenanceInfo;

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isCode() {
		return isCode;
	}

	public void setCode(boolean isCode) {
		this.isCode = isCode;
	}

	public CarMaintenanceInfo getCarMaintenanceInfo() {
		return carMaintenanceInfo;
	}

	public void setCarMaintenanceInfo(CarMaintenanceInfo carMaintenanceInfo) {
		this.carMaintenanceInfo = carMaintenanceInfo;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtils.isNotEmpty(result)) {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);

				// The object is built from the top-level fields first but is stored only inside
				// the userVehicle branch, so a reply without userVehicle leaves carMaintenanceInfo
				// unchanged and those top-level values are lost.
				CarMaintenanceInfo carMaintenanceInfo = new CarMaintenanceInfo();
				// optString returns an empty string for a missing key, so absent fields become
				// empty rather than null.
				carMaintenanceInfo.setInsurerName(jsonObject.optString("insurerName"));
				carMaintenanceInfo.setInsurerBuyDate(jsonObject.optString("insurerBuyDate"));
				carMaintenanceInfo.setTaxFeeBuyDate(jsonObject.optString("taxFeeBuyDate"));
				carMaintenanceInfo.setYearTicketBuyDate(jsonObject.optString("yearTicketBuyDate"));
				carMaintenanceInfo.setCarYearReview(jsonObject.optString("carYearReview"));
				carMaintenanceInfo.setCycle(jsonObject.optString("cycle"));
				carMaintenanceInfo.setDefaultCycle(jsonObject.optString("defaultCycle"));

				// optString on a nested object returns its JSON text, which is parsed again below;
				// an absent or empty userVehicle skips the branch.
				String carInfo = jsonObject.optString("userVehicle");

				if(StringUtils.isNotEmpty(carInfo)){
					JSONObject carObject = NBSJSONObjectInstrumentation.init(carInfo);
					carMaintenanceInfo.setCarModelId(carObject.optString("carModelId"));
					carMaintenanceInfo.setCarModelName(carObject.optString("carModelName"));
					carMaintenanceInfo.setCurrCityCode(carObject.optString("currCityCode"));
					carMaintenanceInfo.setCurrCityName(carObject.optString("currCityName"));
					carMaintenanceInfo.setCurrTotalMileage(carObject.optString("currTotalMileage"));
					carMaintenanceInfo.setLatestMaintenanceMileage(carObject.optString("latestMaintenanceMileage"));
					carMaintenanceInfo.setLatestMaintenanceTime(carObject.optString("latestMaintenanceTime"));
					carMaintenanceInfo.setMaintenanceMileageStandard(carObject.optString("maintenanceMileageStandard"));
					carMaintenanceInfo.setNextMaintenanceTime(carObject.optString("nextMaintenanceTime"));
					carMaintenanceInfo.setTerminalId(carObject.optString("terminalId"));
					carMaintenanceInfo.setTimeSpacingRemind(carObject.optString("timeSpacingRemind"));
					carMaintenanceInfo.setTimeSpacingRemindStatus(carObject.optString("timeSpacingRemindStatus"));
					carMaintenanceInfo.setPlateNumber(carObject.optString("plateNumber"));
					// The JSON key plateType is stored through setPlateTypeNo.
					carMaintenanceInfo.setPlateTypeNo(carObject.optString("plateType"));
					carMaintenanceInfo.setPlateEnginno(carObject.optString("plateEnginno"));
					carMaintenanceInfo.setPlateVin(carObject.optString("plateVin"));
					carMaintenanceInfo.setIllegalRemindStatus(carObject.optString("illegalRemindStatus"));
					carMaintenanceInfo.setOilType(carObject.optString("oilType"));



					setCarMaintenanceInfo(carMaintenanceInfo);
				}
			}
		}catch (JSONException e) {
			// Only JSONException is caught here; malformed JSON, at the top level or in
			// userVehicle, is printed and leaves carMaintenanceInfo as it was, because the object
			// is assigned only as the last step.
			e.printStackTrace();
		}
	}

	@Override
	public void setResponseCode(boolean code) throws Exception {
		isCode = code;
	}

	@Override
	public void setResponseMessage(String message) throws Exception {
		this.message = message;
	}

}
