// Stand-in for the MobTech SDK base (not served): init does nothing; nothing connects anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
	public static void init(Context context, String key, String secret) {
	}
}
