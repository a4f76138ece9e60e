// Stand-in for the MAA monitoring SDK (not served): a plain X5 WebViewClient that keeps the load-data flag.
package com.albetor.sdk.proxy;

import com.tencent.smtt.sdk.WebViewClient;

public class ProxyWebViewClient extends WebViewClient {
	private boolean loadDataWithBaseURL;

	public void setLoadDataWithBaseURL(boolean loadDataWithBaseURL) {
		this.loadDataWithBaseURL = loadDataWithBaseURL;
	}
}
