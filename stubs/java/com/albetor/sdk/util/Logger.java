// Stand-in for the MAA monitoring SDK (not served): writes its log lines to android.util.Log.
package com.albetor.sdk.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "MAA";

	public static String makeTag(String name) {
		return TAG + name;
	}

	public static void debug(String format, Object... args) {
		Log.d(TAG, args.length == 0 ? format : String.format(format, args));
	}

	public static void debug(String message, Throwable t) {
		Log.d(TAG, message, t);
	}

	public static void debug(String tag, String message, Throwable t) {
		Log.d(tag, message, t);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void info(String tag, String format, Object... args) {
		Log.i(tag, args.length == 0 ? format : String.format(format, args));
	}

	public static void error(String tag, Throwable t) {
		Log.e(tag, "", t);
	}
}
