// Stand-in for the AMap location SDK (not served): one position fix; error code 0 means a fix, 13 that none was found.
package com.amap.api.location;

public class AMapLocation {
	public static final int LOCATION_SUCCESS = 0;
	public static final int ERROR_CODE_FAILURE_LOCATION = 13;

	private final int errorCode;
	private final double latitude;
	private final double longitude;

	AMapLocation(int errorCode, double latitude, double longitude) {
		this.errorCode = errorCode;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "AMapLocation[errorCode=" + errorCode + ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
