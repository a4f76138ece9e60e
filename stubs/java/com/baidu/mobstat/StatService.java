// Stand-in for the Baidu mobile statistics SDK (not served): statistics calls are dropped; nothing is sent.
package com.baidu.mobstat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

public class StatService {
	public static void setDebugOn(boolean on) {
	}

	public static void setAuthorizedState(Context context, boolean authorized) {
	}

	public static void autoTrace(Application application) {
	}

	public static void setUserId(Context context, String userId) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onEvent(Context context, String eventId, String label, int duration, Map<String, String> attributes) {
	}
}
