// Stand-in for the Tingyun monitoring agent (not served): the event-trace hooks do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
	public static void onClickEventEnter(View view, Object owner) {
	}

	public static void onClickEventExit() {
	}

	public static void onPostCreateEvent(String name) {
	}

	public static void onPostResumeEvent(String name) {
	}
}
