/*
 * Result of a mileage-mode change that carries the odometer reading; the constants encode
 * automatic as 1 and manual as 0 for both mileage type and car mileage status.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class ChangeMileageTypeResponse extends BaseResponse {
	public static final int MILEAGE_TYPE_AUTO = 1;
	public static final int MILEAGE_TYPE_MANUAL = 0;
	public static final int CAR_MILEAGE_STATUS_AUTO = 1;
	public static final int CAR_MILEAGE_STATUS_MANUAL = 0;

	private long mileageRead;

	public long getMileageRead() {
		return mileageRead;
	}

	public void setMileageRead(long mileageRead) {
		this.mileageRead = mileageRead;
	}

	@Override
	public String toString() {
		return "ChangeMileageTypeResponse{" + "mileageRead=" + mileageRead + '}';
	}
}
