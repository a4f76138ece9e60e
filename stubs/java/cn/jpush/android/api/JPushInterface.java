// Stand-in for the JPush SDK (not served): keeps whether push is stopped; nothing connects anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean stopped;

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}
}
