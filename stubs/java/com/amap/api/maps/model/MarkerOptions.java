// Stand-in for the AMap 3D map SDK (not served): the description of a marker; nothing is drawn from it.
package com.amap.api.maps.model;

public final class MarkerOptions {
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
