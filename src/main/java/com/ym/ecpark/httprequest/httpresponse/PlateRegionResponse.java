/*
 * Parses a JSON array of city records into a list of IllegalCity objects, read back through
 * getCityList; code and message hold the status values passed to the other two setters.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.model.IllegalCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PlateRegionResponse extends BaseResponse{
	
	private List<IllegalCity> cityList;
	private boolean code;
	private String message;
	 
	public boolean isCode() {
		return code;
	}
	@Override
	public String getMessage() {
		return message;
	}
	public List<IllegalCity> getCityList() {
		return cityList;
	}
	
	@Override
	public void setResponseCode(boolean code) throws Exception {
		this.code = code;
		
	}
 	
	/**
	 * cityList is created only for a non-empty array, so empty input leaves it null on a new
	 * object. Each field comes from optString, so a missing key becomes "". If an element is not
	 * an object, optJSONObject returns null and the next call throws; the catch prints the error
	 * and keeps the cities read so far.
	 */
	@Override
	public void setResponseResult(String resultStr) throws Exception {
		if (StringUtils.isNotEmpty(resultStr)) {
			try {
				JSONArray jsonArray = NBSJSONArrayInstrumentation.init(resultStr);
				if (jsonArray.length()>0) {
					cityList = new ArrayList<IllegalCity>();
					for (int i = 0;i<jsonArray.length();i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						
						IllegalCity city = new IllegalCity();
						city.setCityCode(jsonObject.optString("cityCode"));
						city.setPlateSuffix(jsonObject.optString("plateSuffix"));
						city.setCityName(jsonObject.optString("cityName"));
						city.setCityStatus(jsonObject.optString("cityStatus"));
						
						cityList.add(city);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void setResponseMessage(String mes) throws Exception{
		this.message = mes;
	}
	
}
