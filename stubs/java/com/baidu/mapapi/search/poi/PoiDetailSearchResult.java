// Stand-in for the Baidu map SDK (not served): a place-detail or indoor answer; the app only reads its error state.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
