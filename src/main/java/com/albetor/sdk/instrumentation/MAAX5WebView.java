/*
 * An X5 WebView subclass that, before loading data with a base URL, checks whether its
 * WebViewClient is a ProxyWebViewClient. If so, it prepares the view through X5WebViewHelper and
 * tells the client that the load came through loadDataWithBaseURL.
 */
package com.albetor.sdk.instrumentation;

import android.content.Context;
import android.util.Log;

import com.albetor.sdk.proxy.ProxyWebViewClient;
import com.albetor.sdk.util.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MAAX5WebView extends WebView {

    public MAAX5WebView(Context ctx) {
        super(ctx);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        // Errors in this preparation are only logged, so the load below always proceeds; other
        // client types load unchanged.
        try {
            WebViewClient x5WebViewClient = getWebViewClient();
            if (x5WebViewClient == null) {
                Log.i("", "MAAX5WebView WebViewClient is null");
            } else if (x5WebViewClient instanceof ProxyWebViewClient) {
                X5WebViewHelper.prepare(this);
                getSettings().getUserAgentString();

                ((ProxyWebViewClient) x5WebViewClient).setLoadDataWithBaseURL(true);
            } else {
                Log.i("", "x5WebViewClient not extend MAAWebViewClient");
            }
        } catch (Exception e) {
            Logger.debug("", e);
        }

        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
