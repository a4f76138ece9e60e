/*
 * Parses one driving-trip JSON object into a DriverDetail. It copies the scalar fields one by one
 * and turns the gps text into a list of points. setResponseResult overrides the BaseResponse hook
 * and replaces detail with a new object only when the text is non-empty; getDetail then returns
 * that object.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CZHLatLng;
import com.ym.ecpark.model.DriverDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverDetailResponse extends BaseResponse {

	private DriverDetail detail;

	public DriverDetail getDetail() {
		return detail;
	}

	public void setDetail(DriverDetail detail) {
		this.detail = detail;
	}

	/**
	 * Null or empty text leaves detail as it was. Any parse error is printed and then passed to
	 * the caller; detail then keeps whatever was set before the failure.
	 */
	@Override
	public void setResponseResult(String responseText) throws Exception {
		try {
			if (StringUtil.isNotEmpty(responseText)) {
				JSONObject response = new JSONObject(responseText);
				// A fresh object is made for each non-empty call, so values from an earlier trip
				// never mix with the new ones.
				detail = new DriverDetail();
				// optString gives an empty string and optInt/optLong give 0 for a missing key, so
				// absent scalar fields do not throw.
				detail.setTotalMileage(response.optString("totalMileage")); /*公里数*/
				detail.setFuelConsumption(response.optString("fuelConsumption"));  /*油耗*/
				detail.setAvgSpeed(response.optString("avgSpeed"));  /*平均速度*/
				detail.setFastestSpeed(response.optString("fastestSpeed")); /*最快速度*/
				detail.setBreakTimes(response.optString("breakTimes"));  /*急刹车*/
				detail.setAccelerateTimes(response.optString("accelerateTimes"));  /*急加速*/
				detail.setFatigueDrivingTimes(response.optString("fatigueDrivingTimes"));  /*疲劳驾驶*/
				detail.setSpeedingSpeeds(response.optString("speedingSpeeds"));  /*超速驾驶*/
				detail.setHotTime(response.optString("hotTime"));  /*启动热车时间*/
				detail.setTotalExp(response.optString("totalExp"));  /*当次体验值*/
				detail.setIsLongDrving(response.optInt("isLongDrving"));
				detail.setStartTime(response.optString("startTime"));  /*开始时间*/
				detail.setEndTime(response.optString("endTime"));  /*结束时间*/
				detail.setDrivingTime(response.optLong("drivingTime"));  /*总驾驶时间*/
				detail.setTotalDes(response.optString("totalDes")); /*驾驶总结*/
				detail.setStartAddress(response.optString("startAddress")); /*起始位置*/
				detail.setEndAddress(response.optString("endAddress")); /*终点位置*/
				// This tests whether the key is present rather than its value, so only a missing
				// key falls back to 1, and an explicit 0 is kept.
				if (response.has("hasRecordWheelPath")) {
					detail.setHasRecordWheelPath(response.optInt("hasRecordWheelPath")); /*是否有方向盘数据: 1(有): 0(无)*/
				} else {
					detail.setHasRecordWheelPath(1); /*默认有转向数据*/
				}
				detail.setOilType(response.optString("oilType")); /*汽油类型*/
				detail.setOilCost(response.optString("oilCost"));
				detail.setCarbonEmissions(response.optString("carbonEmissions")); /*碳排放*/
				// optString also turns a real nested array into its JSON text, which the lines
				// below parse again.
				String geo = response.optString("gps");
				//初始化经纬度
				if (StringUtil.isNotEmpty(geo)) {
					// Malformed text makes this constructor throw; the outer catch prints the
					// error and rethrows it.
					JSONArray gpsJsonArray = new JSONArray(geo);
					// An empty array leaves gps unset, rather than setting an empty list.
					if (gpsJsonArray.length() > 0) {
						List<CZHLatLng> gps = new ArrayList<>();
						for (int i = 0; i < gpsJsonArray.length(); i++) {
							// A non-array element gives null here, but a point is still added with
							// its fields unset, so the list length always equals the input length.
							JSONArray tempGpsJsonArray = gpsJsonArray.optJSONArray(i);
							CZHLatLng latlng = new CZHLatLng();
							// each point is [longitude, latitude]
							if (tempGpsJsonArray != null) {
								// optDouble returns NaN for a missing index, so [[120.1]] gives
								// longitude 120.1 and latitude NaN.
								latlng.setLongitude(tempGpsJsonArray.optDouble(0));
								latlng.setLatitude(tempGpsJsonArray.optDouble(1));
							}
							gps.add(latlng);
						}
						detail.setGps(gps);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
