// Stand-in for the old LibVLC for Android (not served): passes player events to the registered handlers as messages (what = event, obj = extras).
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {
	private static final EventHandler INSTANCE = new EventHandler();
	private final List<Handler> handlers = new ArrayList<>();

	public static EventHandler getInstance() {
		return INSTANCE;
	}

	public synchronized void addHandler(Handler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	public synchronized void callback(int event, Bundle extras) {
		for (Handler handler : handlers) {
			handler.obtainMessage(event, extras).sendToTarget();
		}
	}
}
