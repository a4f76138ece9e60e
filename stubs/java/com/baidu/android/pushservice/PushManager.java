// Stand-in for the Baidu push SDK (not served): binding succeeds with a channel id made on this machine; no message arrives.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * {@link #startWork} reports a successful bind, with a channel id made here, to each receiver of the app's
 * manifest that extends {@link PushMessageReceiver}, from the main thread. Nothing is sent anywhere.
 */
public class PushManager {
	private static String channelId;

	public static void startWork(Context context, int loginType, String apiKey) {
		final Context app = context.getApplicationContext();
		if (channelId == null) {
			channelId = UUID.randomUUID().toString().replace("-", "");
		}
		final String channel = channelId;
		final String requestId = UUID.randomUUID().toString();
		new Handler(Looper.getMainLooper()).post(() -> {
			for (PushMessageReceiver receiver : receivers(app)) {
				receiver.onBind(app, 0, apiKey, "", channel, requestId);
			}
		});
	}

	public static void stopWork(Context context) {
		channelId = null;
	}

	private static List<PushMessageReceiver> receivers(Context context) {
		List<PushMessageReceiver> found = new ArrayList<>();
		ActivityInfo[] declared;
		try {
			declared = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
		} catch (PackageManager.NameNotFoundException e) {
			return found;
		}
		for (ActivityInfo receiver : declared == null ? new ActivityInfo[0] : declared) {
			try {
				Class<?> type = Class.forName(receiver.name);
				if (PushMessageReceiver.class.isAssignableFrom(type)) {
					found.add((PushMessageReceiver) type.getDeclaredConstructor().newInstance());
				}
			} catch (ReflectiveOperationException | LinkageError e) {
				Log.w("PushStandIn", "receiver " + receiver.name + " not usable", e);
			}
		}
		return found;
	}
}
