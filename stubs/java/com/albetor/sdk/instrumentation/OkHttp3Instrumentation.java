// Stand-in for the MAA monitoring SDK (not served): hands OkHttp calls on unchanged.
package com.albetor.sdk.instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttp3Instrumentation {
	public static OkHttpClient.Builder newOkHttpClientBuilder() {
		return new OkHttpClient.Builder();
	}

	public static Call newCall(OkHttpClient client, Request request) {
		return client.newCall(request);
	}
}
