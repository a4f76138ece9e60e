/*
 * Car management details on top of BaseResponse: most fields are public strings that start empty,
 * while the mileage reading and type are private and reached through accessors.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.model.AppSosCompany;

import java.util.ArrayList;

public class CarManageResponse extends BaseResponse {
	public String yearTicketBuyDate = "";
	public String plateType = "";
	public String plateVin = "";
	public String taxFeeBuyDate = "";
	public String plateEnginno = "";
	public String insurerBuyDate = "";
	public String plateNumber = "";
	public String currTotalMileage = "";
	public String carModelName = "";
	public String carModelId = "";
	public String carYearReview = "";
	public String insurerName = "";
	public String oilType = "";
	public String cycle = "";// 更换机油里程
	/**
	 * Starts null, unlike the fields around it, so callers must check it before use; toString
	 * prints it as null.
	 */
	public String defaultCycle = null;
	/**
	 * Null until assigned.
	 */
	public ArrayList<AppSosCompany> appSosCompanys;
	public String drivingLicence = "";
	public String modelLogoUrl = "";
	private long mileageRead;// 里程表里程
	/**
	 * The codes match ChangeMileageTypeResponse.MILEAGE_TYPE_AUTO (1) and MILEAGE_TYPE_MANUAL (0);
	 * a fresh instance reads 0, which is manual.
	 */
	private int mileageType;// 里程类型：1自动，0手动

	public long getMileageRead() {
		return mileageRead;
	}

	public void setMileageRead(long mileageRead) {
		this.mileageRead = mileageRead;
	}

	public int getMileageType() {
		return mileageType;
	}

	public void setMileageType(int mileageType) {
		this.mileageType = mileageType;
	}

	@Override
	public String toString() {
		// Lists every field of this class except drivingLicence, and none of the inherited
		// success, data or message values.
		return "CarManageResponse{"
				+ "yearTicketBuyDate='" + yearTicketBuyDate + '\''
				+ ", plateType='" + plateType + '\''
				+ ", plateVin='" + plateVin + '\''
				+ ", taxFeeBuyDate='" + taxFeeBuyDate + '\''
				+ ", plateEnginno='" + plateEnginno + '\''
				+ ", insurerBuyDate='" + insurerBuyDate + '\''
				+ ", plateNumber='" + plateNumber + '\''
				+ ", currTotalMileage='" + currTotalMileage + '\''
				+ ", carModelName='" + carModelName + '\''
				+ ", carModelId='" + carModelId + '\''
				+ ", carYearReview='" + carYearReview + '\''
				+ ", insurerName='" + insurerName + '\''
				+ ", oilType='" + oilType + '\''
				+ ", cycle='" + cycle + '\''
				+ ", defaultCycle='" + defaultCycle + '\''
				+ ", modelLogoUrl='" + modelLogoUrl + '\''
				+ ", appSosCompanys=" + appSosCompanys
				+ ", mileageRead=" + mileageRead
				+ ", mileageType=" + mileageType
				+ '}';
	}
}
