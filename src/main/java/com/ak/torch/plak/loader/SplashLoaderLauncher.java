/*
 * Starts a splash request by running a NativeAdPreloadLoader for the given space, with results
 * routed to a SplashLauncherListener built around this launcher. The constructor sets the
 * requested ad count to 2 on the caller's AdRequest before any request is made.
 */
package com.ak.torch.plak.loader;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.load.AdLoader;
import com.ak.torch.core.load.AdRequestListener;

/**
 * 开屏广告服务入口
 */
public final class SplashLoaderLauncher implements AdLoader {
    private AdRequest adSpace;
    /**
     * Package-visible; holds the caller's request listener.
     */
    AdRequestListener listener;
    private Activity activity;

    /**
     * 初始化开屏广告
     *
     * @param adSpace 开屏广告的请求参数
     * @param requestListener 开屏广告（请求）的响应监听
     * @param activity 请求开屏广告的上下文信息
     * @param adListener 开屏广告（展示）的响应监听
     */
    public SplashLoaderLauncher(AdRequest adSpace, AdRequestListener requestListener, Activity activity, TorchAdViewLoaderListener adListener) {
        super();
        this.adSpace = adSpace;
        this.listener = requestListener;
        this.activity = activity;
        // This changes the caller's AdRequest, so later uses of the same object also ask for 2
        // ads.
        adSpace.setAdCountValue(2);
    }

    /**
     * 请求开屏广告
     */
    @Override
    public final void request() {
        // Each call creates a fresh loader and listener, so repeated calls issue independent
        // requests.
        new NativeAdPreloadLoader(adSpace, new SplashLauncherListener(this)).request();
    }
}
