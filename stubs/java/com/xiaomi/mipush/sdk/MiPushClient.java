// Stand-in for the Xiaomi push SDK (not served): registration succeeds with an id made on this machine; no message arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * {@link #registerPush} reports a successful "register" command, with an id made here, to each receiver of the
 * app's manifest that extends {@link PushMessageReceiver}, from the main thread. Nothing is sent anywhere.
 */
public class MiPushClient {
	public static final String COMMAND_REGISTER = "register";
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
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
			if (info.receivers != null) {
				for (ActivityInfo receiver : info.receivers) {
					Class<?> type = Class.forName(receiver.name);
					if (PushMessageReceiver.class.isAssignableFrom(type)) {
						found.add((PushMessageReceiver) type.getDeclaredConstructor().newInstance());
					}
				}
			}
		} catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("push receiver not usable", e);
		}
		return found;
	}
}
