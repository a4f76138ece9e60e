// Stand-in for the Huawei HMS push SDK (not served): switching push on succeeds; no message arrives.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
	private static final HmsMessaging INSTANCE = new HmsMessaging();

	public static HmsMessaging getInstance(Context context) {
		return INSTANCE;
	}

	public Task<Void> turnOnPush() {
		return new Task<>(null);
	}
}
