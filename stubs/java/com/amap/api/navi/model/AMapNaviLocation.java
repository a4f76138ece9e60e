// Stand-in for the AMap navigation SDK (not served): a position reported during navigation.
package com.amap.api.navi.model;

public class AMapNaviLocation {
	private final NaviLatLng coord;

	public AMapNaviLocation(NaviLatLng coord) {
		this.coord = coord;
	}

	public NaviLatLng getCoord() {
		return coord;
	}
}
