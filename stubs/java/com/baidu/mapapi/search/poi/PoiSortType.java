// Stand-in for the Baidu map SDK (not served): how nearby results are ordered.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
	comprehensive, distance_from_near_to_far
}
