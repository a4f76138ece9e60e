// Stand-in for the Baidu map SDK (not served): the error state every search answer carries.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

	public SearchResult() {
	}

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
