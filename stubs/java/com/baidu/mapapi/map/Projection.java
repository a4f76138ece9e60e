// Stand-in for the Baidu map SDK (not served): converts between screen points and positions with a spherical Mercator scale (1 unit a pixel at zoom 18).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private static final double R = 6378137.0;
	private final MapStatus status;

	Projection(MapStatus status) {
		this.status = status;
	}

	static double mercatorX(double longitude) {
		return R * Math.toRadians(longitude);
	}

	static double mercatorY(double latitude) {
		double lat = Math.max(-85.0, Math.min(85.0, latitude));
		return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
	}

	private double unitsPerPixel() {
		return Math.pow(2, 18 - status.zoom);
	}

	private Point center() {
		return status.targetScreen != null ? status.targetScreen : new Point(0, 0);
	}

	private LatLng target() {
		return status.target != null ? status.target : new LatLng(0, 0);
	}

	public LatLng fromScreenLocation(Point point) {
		if (point == null) {
			return null;
		}
		Point c = center();
		double x = mercatorX(target().longitude) + (point.x - c.x) * unitsPerPixel();
		double y = mercatorY(target().latitude) - (point.y - c.y) * unitsPerPixel();
		double longitude = Math.toDegrees(x / R);
		double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2);
		return new LatLng(latitude, longitude);
	}
}
