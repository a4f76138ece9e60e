/*
 * Starts CoreService on boot completion, connectivity change, user unlock or the app's own
 * core-service action. It does so only while PushTokenManager reports state 1001.
 */
package com.ym.ecpark.obd.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ym.ecpark.commons.storage.preference.PushTokenManager;
import com.ym.ecpark.obd.service.CoreService;

public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other push-token state ignores the broadcast entirely.
		if (PushTokenManager.getInstance().getState() != 1001) {
			return;
		}
		try {
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
					|| ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
					|| Intent.ACTION_USER_PRESENT.equals(intent.getAction())
					|| "com.ym.ecpark.obd.service.action.CORE_SERVICE".equals(intent.getAction())) {
				Intent i = new Intent(context, CoreService.class);
				context.startService(i);
			}

			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			}
		} catch (NullPointerException ee) {
			// A null action, or an IllegalStateException from startService when the app may not
			// start services, is logged and swallowed rather than crashing the receiver.
			ee.printStackTrace();
		} catch (IllegalStateException ee) {
			ee.printStackTrace();
		}
	}
}
