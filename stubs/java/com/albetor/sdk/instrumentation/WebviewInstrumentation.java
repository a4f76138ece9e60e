// Stand-in for the MAA monitoring SDK (not served): loads the page in the given web view unchanged.
package com.albetor.sdk.instrumentation;

import android.webkit.WebView;

public class WebviewInstrumentation {
	public static void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}
}
