// Stand-in for the MAA monitoring SDK (not served): injects nothing, so the X5 web view loads as it is.
package com.albetor.sdk.instrumentation;

import com.tencent.smtt.sdk.WebView;

public class X5WebViewHelper {
	public static void prepare(WebView webView) {
	}
}
