// Stand-in for the AMap 3D map SDK (not served): a marker that keeps its position; draws nothing.
package com.amap.api.maps.model;

public final class Marker {
	private LatLng position;
	private BitmapDescriptor icon;
	private boolean destroyed;

	public Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isRemoved() {
		return destroyed;
	}
}
