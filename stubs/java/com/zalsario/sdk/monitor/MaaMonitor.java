// Stand-in for the MAA page monitor (not served): monitoring stays off, so no script is injected; reports go to the log.
package com.zalsario.sdk.monitor;

import android.util.Log;

public class MaaMonitor {
	private static final String TAG = "MaaMonitor";
	private static final MaaMonitor INSTANCE = new MaaMonitor();

	public static MaaMonitor getInstance() {
		return INSTANCE;
	}

	public static boolean isEnabled() {
		return false;
	}

	public static String getMonitorScript() {
		return "";
	}

	public static String getPerformanceScript() {
		return "";
	}

	public static void reportPageStarted(String url) {
		Log.d(TAG, "page started: " + url);
	}

	public static void reportError(String description, int errorCode) {
		Log.d(TAG, "page error " + errorCode + ": " + description);
	}

	public static void reportHttpError(int statusCode) {
		Log.d(TAG, "http error " + statusCode);
	}

	public static void reportResult(PageLoadResult result) {
		Log.d(TAG, "page result: " + result);
	}
}
