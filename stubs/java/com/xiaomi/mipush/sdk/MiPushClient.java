// Stand-in for the Xiaomi push SDK (not served): registration succeeds with an id made on this machine; no message arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * {@link #registerPush} reports a successful "register" command, with an id made here, to each receiver of the
 * app's manifest that extends {@link PushMessageReceiver}, from the main thread. Nothing is sent anywhere.
 */
public class MiPushClient {
	private static final String COMMAND_REGISTER = "register";
	private static String regId;

	public static void registerPush(Context context, String appId, String appKey) {
		final Context app = context.getApplicationContext();
		if (regId == null) {
			regId = UUID.randomUUID().toString().replace("-", "");
		}
		final MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null);
		new Handler(Looper.getMainLooper()).post(() -> {
			for (PushMessageReceiver receiver : receivers(app)) {
				receiver.onCommandResult(app, result);
				receiver.onReceiveRegisterResult(app, result);
			}
		});
	}

	public static String getRegId(Context context) {
		return regId;
	}

	public static void clearNotification(Context context) {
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
