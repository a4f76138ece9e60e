// Stand-in for the AMap navigation SDK (not served): a congested stretch of road.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapCongestionLink {
	private int congestionStatus;
	private final List<NaviLatLng> coords = new ArrayList<>();

	public int getCongestionStatus() {
		return congestionStatus;
	}

	public List<NaviLatLng> getCoords() {
		return coords;
	}
}
