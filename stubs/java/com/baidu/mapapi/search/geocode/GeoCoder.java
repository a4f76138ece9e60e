// Stand-in for the Baidu map SDK (not served): answers reverse-geocode requests through the listener, with "no result" unless a run set an answer.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
	private static ReverseGeoCodeResult reverseAnswer;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	/** Sets the answer later reverse-geocode requests get; null means "no result". */
	public static void setReverseGeoCodeAnswer(ReverseGeoCodeResult answer) {
		reverseAnswer = answer;
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = reverseAnswer != null ? reverseAnswer : new ReverseGeoCodeResult();
		handler.post(() -> {
			if (!destroyed && listener != null) {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
