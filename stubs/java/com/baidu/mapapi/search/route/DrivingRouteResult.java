// Stand-in for the Baidu map SDK (not served): the driving routes a search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private List<DrivingRouteLine> routeLines;

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}

	public void setRouteLines(List<DrivingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}
}
