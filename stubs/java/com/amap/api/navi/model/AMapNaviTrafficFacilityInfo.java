// Stand-in for the AMap navigation SDK (not served): a traffic facility (e.g. a speed camera) ahead.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
	private double coorX;
	private double coorY;
	private int distance;
	private int limitSpeed;

	public double getCoorX() {
		return coorX;
	}

	public double getCoorY() {
		return coorY;
	}

	public int getDistance() {
		return distance;
	}

	public int getLimitSpeed() {
		return limitSpeed;
	}
}
