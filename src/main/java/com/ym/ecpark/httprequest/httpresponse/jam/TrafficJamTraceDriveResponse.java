/*
 * Carries the real-time GPS of a tracked car: a drive status code, the time of the last point and
 * the list of drive points.
 */
package com.ym.ecpark.httprequest.httpresponse.jam;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 追踪车 实时gps
 */
public class TrafficJamTraceDriveResponse extends BaseResponse{

	private int driveStatus;//行程状态
	private long lastPointTime;
	private List<TrafficDriveGps> gps;

	public int getDriveStatus() {
		return driveStatus;
	}

	public void setDriveStatus(int driveStatus) {
		this.driveStatus = driveStatus;
	}

	public List<TrafficDriveGps> getGps() {
		return gps;
	}

	/**
	 * The parameter is named gPs, so the assignment needs no this. qualifier.
	 */
	public void setGps(List<TrafficDriveGps> gPs) {
		gps = gPs;
	}

	public long getLastPointTime() {
		return lastPointTime;
	}

	public void setLastPointTime(long lastPointTime) {
		this.lastPointTime = lastPointTime;
	}
	
}
