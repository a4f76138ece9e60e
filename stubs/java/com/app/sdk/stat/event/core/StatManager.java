// Stand-in for an in-house event statistics service (not served): events are dropped; nothing is sent.
package com.app.sdk.stat.event.core;

import java.util.Map;

public class StatManager {
	public interface EventTracker {
		void track(String pageId, String element, String event, Map<String, String> extras);
	}

	private static final EventTracker TRACKER = (pageId, element, event, extras) -> {
	};

	public static EventTracker getEventTracker() {
		return TRACKER;
	}
}
