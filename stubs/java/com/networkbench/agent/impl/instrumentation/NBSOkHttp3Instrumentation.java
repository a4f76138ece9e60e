// Stand-in for the Tingyun monitoring agent (not served): a plain OkHttp builder.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
	public static OkHttpClient.Builder builderInit() {
		return new OkHttpClient.Builder();
	}
}
