// Stand-in for the Baidu map SDK (not served): answers place searches through the listener, with "no result" unless a run set an answer.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
	private static PoiResult answer;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	/** Sets the answer later searches get; null means "no result". */
	public static void setPoiAnswer(PoiResult result) {
		answer = result;
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		return option != null && option.keyword != null && answer();
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		return option != null && option.location != null && answer();
	}

	private boolean answer() {
		if (destroyed) {
			return false;
		}
		final PoiResult result = answer != null ? answer : new PoiResult();
		handler.post(() -> {
			if (!destroyed && listener != null) {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
