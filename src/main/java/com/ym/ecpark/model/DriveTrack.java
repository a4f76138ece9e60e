/*
 * Serializable bean for one trip: start and end coordinates, start time, total mileage, fuel use
 * and driving time, with getters and setters.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * Serializing an instance needs CZHLatLng to be serializable too, since startGps and endGps are
 * plain non-transient fields.
 */
public class DriveTrack implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = -2224722915985146888L;
	/**
	 * 起点坐标
	 */
	private CZHLatLng startGps;
	/**
	 * 终点坐标 
	 */
	private CZHLatLng endGps;
	/**
	 * 起点时间
	 */
	private String startTime;
	/**
	 * 总里程 
	 */
	private String totalMileage;
	/**
	 * 油耗
	 */
	private String fuelConsumption;
	/**
	 * 驾驶时间
	 */
	private String drivingTime;
	
	public CZHLatLng getStartGps() {
		return startGps;
	}
	public void setStartGps(CZHLatLng startGps) {
		this.startGps = startGps;
	}
	public CZHLatLng getEndGps() {
		return endGps;
	}
	public void setEndGps(CZHLatLng endGps) {
		this.endGps = endGps;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/**
	 * Mileage, fuel and driving time are held as text; no unit or number format is checked here.
	 */
	public String getTotalMileage() {
		return totalMileage;
	}
	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}
	public String getFuelConsumption() {
		return fuelConsumption;
	}
	public void setFuelConsumption(String fuelConsumption) {
		this.fuelConsumption = fuelConsumption;
	}
	public String getDrivingTime() {
		return drivingTime;
	}
	public void setDrivingTime(String drivingTime) {
		this.drivingTime = drivingTime;
	}
}
