// Stand-in for the Baidu map SDK (not served): the map engine needs no start-up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void setAgreePrivacy(Context context, boolean agree) {
	}

	public static void initialize(Context context) {
	}
}
