// Stand-in for the Baidu map SDK (not served): the description of a filled area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {

	public PolygonOptions points(List<LatLng> points) {
		if (points == null || points.size() < 3) {
			throw new IllegalArgumentException("points count can not less than three");
		}
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		return this;
	}

	public PolygonOptions zIndex(int zIndex) {
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Polygon();
	}
}
