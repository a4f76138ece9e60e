// Stand-in for the JPush SDK (not served): push is never stopped here, and nothing connects anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static boolean isPushStopped(Context context) {
		return false;
	}

	public static void resumePush(Context context) {
	}
}
