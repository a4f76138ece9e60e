// Stand-in for an in-house deep-link router (not served): hands the link to the app's own router.
package com.app.sdk.router;

import android.content.Context;

import com.ym.ecpark.router.DeepEngine;

public class DeepLinkRouter {
	private static final DeepLinkRouter INSTANCE = new DeepLinkRouter();

	public static DeepLinkRouter getInstance() {
		return INSTANCE;
	}

	public void open(Context context, String url) {
		DeepEngine.getInstance().navigate(context, url);
	}
}
