// Stand-in for the MAA monitoring SDK (not served): a plain system WebViewClient.
package com.albetor.sdk.proxy;

import android.webkit.WebViewClient;

public class ProxySystemWebViewClient extends WebViewClient {
}
