// Stand-in for the Baidu map SDK (not served): the description of a line.
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int color = Color.BLACK;
	private int width = 5;
	private Bundle extraInfo;

	/** A line needs at least two points, as in the SDK. */
	public PolylineOptions points(List<LatLng> points) {
		if (points == null) {
			throw new IllegalArgumentException("points list can not be null");
		}
		if (points.size() < 2) {
			throw new IllegalArgumentException("points count can not less than 2");
		}
		this.points = new ArrayList<>(points);
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public int getColor() {
		return color;
	}

	public PolylineOptions width(int width) {
		if (width > 0) {
			this.width = width;
		}
		return this;
	}

	public PolylineOptions zIndex(int zIndex) {
		return this;
	}

	public PolylineOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay createOverlay() {
		Polyline line = new Polyline();
		line.points = points;
		line.color = color;
		line.width = width;
		line.extraInfo = extraInfo;
		return line;
	}
}
