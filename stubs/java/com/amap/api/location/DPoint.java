// Stand-in for the AMap location SDK (not served): a latitude/longitude pair.
package com.amap.api.location;

public class DPoint {
	private double latitude;
	private double longitude;

	public DPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "lat=" + latitude + ", lon=" + longitude;
	}
}
