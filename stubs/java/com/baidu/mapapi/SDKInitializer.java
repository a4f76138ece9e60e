// Stand-in for the Baidu map SDK (not served): the map engine needs no start-up here; init only records the privacy consent.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static boolean agreePrivacy;

	public static void setAgreePrivacy(Context context, boolean agree) {
		agreePrivacy = agree;
	}

	public static void initialize(Context context) {
	}
}
