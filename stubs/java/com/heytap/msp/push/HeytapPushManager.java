// Stand-in for the OPPO (HeyTap) push SDK (not served): registration succeeds with an id made on this machine; no message arrives.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
	private static boolean initialized;
	private static String registerId;

	public static void init(Context context, boolean debug) {
		initialized = true;
	}

	public static boolean isSupportPush() {
		return initialized;
	}

	/** Reports code 0 and the id to the callback from the main thread. */
	public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
		if (registerId == null) {
			registerId = UUID.randomUUID().toString().replace("-", "");
		}
		final String id = registerId;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, id));
		}
	}

	public static void requestNotificationPermission() {
	}
}
