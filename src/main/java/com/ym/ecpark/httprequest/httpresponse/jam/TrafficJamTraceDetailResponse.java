/*
 * Holds one traffic-jam trip detail: start and end time, drive time and mileage, jam time and
 * mileage, start and end address, jam points, the award limit, countdown and status, plus two
 * point lists. setResponseResult runs the base parser and then fills the jam point list from the
 * "jamGps" key itself, because that key does not match the jsmGps field name. In this class the
 * drive point list changes only through its setter.
 */
package com.ym.ecpark.httprequest.httpresponse.jam;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficJamTraceDetailResponse extends BaseResponse{
	
	private long startTime;
	private long endTime;
	private long driveTime;
	private float driveMileage;
	private long jamTime;
	private float jamMileage;
	private String startAddr;
	private String endAddr;
	private int jamPoints;
	private int jamAwardLimit;//领取积分 上限
	private long awardExpiredTime;//领取积分倒计时 	
	private boolean awardStatus;
	private List<TrafficJamGps> jsmGps;
	private List<TrafficDriveGps> driveTravelGps;
	
	public long getJamTime() {
		return jamTime;
	}

	public void setJamTime(long jamTime) {
		this.jamTime = jamTime;
	}

	public float getJamMileage() {
		return jamMileage;
	}

	public void setJamMileage(float jamMileage) {
		this.jamMileage = jamMileage;
	}

	public int getJamPoints() {
		return jamPoints;
	}

	public void setJamPoints(int jamPoints) {
		this.jamPoints = jamPoints;
	}


	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public List<TrafficDriveGps> getDriveTravelGps() {
		return driveTravelGps;
	}

	public void setDriveTravelGps(List<TrafficDriveGps> driveTravelGps) {
		this.driveTravelGps = driveTravelGps;
	}

	public List<TrafficJamGps> getJsmGps() {
		return jsmGps;
	}

	public void setJsmGps(List<TrafficJamGps> jsmGps) {
		this.jsmGps = jsmGps;
	}

	public long getDriveTime() {
		return driveTime;
	}

	public void setDriveTime(long driveTime) {
		this.driveTime = driveTime;
	}

	public float getDriveMileage() {
		return driveMileage;
	}

	public void setDriveMileage(float driveMileage) {
		this.driveMileage = driveMileage;
	}

	public String getStartAddr() {
		return startAddr;
	}

	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
	}

	public String getEndAddr() {
		return endAddr;
	}

	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}

	public int getJamAwardLimit() {
		return jamAwardLimit;
	}

	public void setJamAwardLimit(int jamAwardLimit) {
		this.jamAwardLimit = jamAwardLimit;
	}

	public long getAwardExpiredTime() {
		return awardExpiredTime;
	}

	public void setAwardExpiredTime(long awardExpiredTime) {
		this.awardExpiredTime = awardExpiredTime;
	}

	public boolean isAwardStatus() {
		return awardStatus;
	}

	public void setAwardStatus(boolean awardStatus) {
		this.awardStatus = awardStatus;
	}

	/**
	 * Runs the base parser first, then replaces jsmGps with the array under "jamGps". If that key
	 * is missing or not an array, jsmGps is left as an empty list.
	 */
	@Override
	public void setResponseResult(String resultJson) throws Exception {
		super.setResponseResult(resultJson);
		// Parsing as a JSONObject throws for a non-object result, and that exception is not
		// caught, so it reaches the caller after the base parser has already run.
		JSONObject object = new JSONObject(resultJson);
		JSONArray jamGpsArray = object.optJSONArray("jamGps");
		if (jamGpsArray == null) {
			jsmGps = new ArrayList<TrafficJamGps>();
			return;
		}
		// The array is written back to text with toString and parsed again by Gson into a typed
		// list, replacing any earlier jsmGps value; an empty array yields an empty list.
		jsmGps = new GsonBuilder().create().fromJson(jamGpsArray.toString(),
				new TypeToken<List<TrafficJamGps>>() {
		}.getType());
		
	}
}
