// Stand-in for the Baidu map SDK (not served): a change of map status, applied by BaiduMap against the view size.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	interface Change {
		MapStatus apply(MapStatus current, int width, int height);
	}

	final Change change;

	MapStatusUpdate(Change change) {
		this.change = change;
	}
}
