// Stand-in for the AMap navigation SDK (not served): the navigation state; the app reads the road name.
package com.amap.api.navi.model;

public class NaviInfo {
	private String currentRoadName;

	public String getCurrentRoadName() {
		return currentRoadName;
	}
}
