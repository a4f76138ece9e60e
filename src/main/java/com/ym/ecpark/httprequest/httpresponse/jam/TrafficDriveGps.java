/*
 * Holds one drive GPS sample as public longitude, latitude and long time fields, with a toString
 * listing all three.
 */
package com.ym.ecpark.httprequest.httpresponse.jam;

import java.io.Serializable;

public class TrafficDriveGps implements Serializable {
	
	public double longitude;
	public double latitude;
	public long time;
	
	
	@Override
	public String toString() {
		return "TrafficDriveGps{" +
				"longitude=" + longitude +
				", latitude=" + latitude +
				", time=" + time +
				'}';
	}
}
