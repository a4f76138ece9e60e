// Stand-in for the Baidu map SDK demo overlay helpers (not served): shows a driving route: a marker at each step start and a line through the way points.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (mRouteLine == null || mRouteLine.getAllStep() == null) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<>();
		List<LatLng> points = new ArrayList<>();
		for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
			if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
				options.add(new MarkerOptions().position(step.getEntrance().getLocation()).rotate(360 - step.getDirection()).zIndex(10));
			}
			if (step.getWayPoints() != null) {
				points.addAll(step.getWayPoints());
			}
		}
		if (points.size() >= 2) {
			options.add(new PolylineOptions().points(points).width(10).zIndex(0));
		}
		return options;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
