/*
 * Bean carrying the three strings described on its fields, each with a getter and setter; nothing
 * here parses or checks them, so unset values stay null.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class RescueCodeInfoResponse extends BaseResponse{
	/**
	 * NO.1
	 * 救援码
	 */
	private String sosCode;
	
	/**
	 * NO.2
	 * carVin 车架号
	 */
	private String carVin;
	
	/**
	 * NO.3
	 * 专属救援热线
	 */
	private String sosPhone;

	public String getSosCode() {
		return sosCode;
	}

	public void setSosCode(String sosCode) {
		this.sosCode = sosCode;
	}

	public String getCarVin() {
		return carVin;
	}

	public void setCarVin(String carVin) {
		this.carVin = carVin;
	}

	public String getSosPhone() {
		return sosPhone;
	}

	public void setSosPhone(String sosPhone) {
		this.sosPhone = sosPhone;
	}
	
	
}
