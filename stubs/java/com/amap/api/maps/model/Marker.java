// Stand-in for the AMap 3D map SDK (not served): a marker; draws nothing.
package com.amap.api.maps.model;

public final class Marker {
	public void setPosition(LatLng position) {
	}

	public void destroy() {
	}
}
