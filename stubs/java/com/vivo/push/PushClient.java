// Stand-in for the vivo push SDK (not served): turning push on succeeds with a registration id made on this machine; no message arrives.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {
	private static PushClient instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean initialized;
	private String regId;

	private PushClient() {
	}

	public static synchronized PushClient getInstance(Context context) {
		if (instance == null) {
			instance = new PushClient();
		}
		return instance;
	}

	public void initialize() {
		initialized = true;
	}

	public boolean isSupport() {
		return true;
	}

	/** Reports 0 (success) to the listener from the main thread; the id is then available from getRegId. */
	public void turnOnPush(final IPushActionListener listener) {
		if (!initialized) {
			throw new IllegalStateException("PushClient.initialize() must be called first");
		}
		if (regId == null) {
			regId = UUID.randomUUID().toString().replace("-", "");
		}
		if (listener != null) {
			handler.post(() -> listener.onStateChanged(0));
		}
	}

	public String getRegId() {
		return regId;
	}
}
