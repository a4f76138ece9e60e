package com.ym.ecpark.wappbrowser;

import android.content.Context;

import com.ym.ecpark.router.DeepEngine;

/**
 * 在应用内网页页面打开地址，由 {@link DeepEngine} 路由。
 */
public class WebBrowser {

    private static final WebBrowser sInstance = new WebBrowser();

    private WebBrowser() {
    }

    public static WebBrowser getInstance() {
        return sInstance;
    }

    public void open(Context context, BrowserOptions options) {
        if (context == null || options == null) {
            return;
        }
        DeepEngine.getInstance().navigate(context, options.getUrl(), options.getTitle(), null);
    }
}
