// Stand-in for the AMap navigation SDK (not served): a navigation engine that starts, reports its start-up and then has nothing to announce.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	private static AMapNavi instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<>();

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	/** A new listener is told that the engine is ready, as the SDK does once it has started. */
	public void addAMapNaviListener(final AMapNaviListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		handler.post(() -> {
			if (listeners.contains(listener)) {
				listener.onInitNaviSuccess();
			}
		});
	}

	public boolean startAimlessMode(int type) {
		return true;
	}

	public void stopAimlessMode() {
	}

	public void stopNavi() {
	}

	public static synchronized void destroy() {
		if (instance != null) {
			instance.listeners.clear();
			instance = null;
		}
	}
}
