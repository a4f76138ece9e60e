// Stand-in for the Baidu map SDK (not served): the walking routes a search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private List<WalkingRouteLine> routeLines;

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}

	public void setRouteLines(List<WalkingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}
}
