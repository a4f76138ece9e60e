// Stand-in for the Baidu map SDK (not served): a filled area, kept as set.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polygon extends Overlay {
	List<LatLng> points;
	Stroke stroke;
	int fillColor;

	public List<LatLng> getPoints() {
		return points;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public int getFillColor() {
		return fillColor;
	}
}
