// Stand-in for the HF SmartLink Wi-Fi provisioning SDK (not served): no device answers, so each run times out, unless the property stub.smartlink.mac names an answering module.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

/**
 * Sends nothing. A run reports onTimeOut() after the timeout period from the main thread; when the system property
 * {@code stub.smartlink.mac} is set, a module with that MAC answers at once (onLinked, then onCompleted).
 */
public class MulticastSmartLinker implements ISmartLinker {
	private static MulticastSmartLinker instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnSmartLinkListener listener;
	private int timeoutMillis = 60000;

	private final Runnable timeout = () -> {
		if (listener != null) {
			listener.onTimeOut();
		}
	};

	private MulticastSmartLinker() {
	}

	public static synchronized MulticastSmartLinker getInstance() {
		if (instance == null) {
			instance = new MulticastSmartLinker();
		}
		return instance;
	}

	@Override
	public void setOnSmartLinkListener(OnSmartLinkListener listener) {
		this.listener = listener;
	}

	@Override
	public void setTimeoutPeriod(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public void start(Context context, String password, String... ssid) throws Exception {
		handler.removeCallbacks(timeout);
		final String mac = System.getProperty("stub.smartlink.mac");
		if (mac == null || mac.isEmpty()) {
			handler.postDelayed(timeout, timeoutMillis);
			return;
		}
		handler.post(() -> {
			if (listener != null) {
				listener.onLinked(new SmartLinkedModule(mac));
				listener.onCompleted();
			}
		});
	}
}
