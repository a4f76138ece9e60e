/*
 * Requests a splash ad to be shown in a container, using a BannerLoader as the view controller
 * that handles refreshing within loadTimeOut. request() starts refreshing unless loading has
 * already finished, runs a NativeAdPreloadLoader whose results go to a SplashViewLoaderCallback,
 * records the start time and registers the loader with the controller. The callback reads and sets
 * the package-visible finished, startTime, adSpace, listener and viewController fields.
 */
package com.ak.torch.plak.loader;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.base.utils.DateUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.load.AdLoader;
import com.ak.torch.core.load.AdRequestListener;
import com.ak.torch.plak.banner.BannerLoader;

/**
 * 开屏广告服务入口
 */
public final class SplashViewLoader implements AdLoader {
    private Activity activity;
    AdRequest adSpace;
    private FrameLayout container;
    /**
     * Request start time from DateUtils, which the callback reports in its stat events.
     */
    long startTime;
    private int loadTimeOut;

    final BannerLoader viewController;
    AdRequestListener listener;
    /**
     * Set to true by the callback after the first successful load; from then on, results only
     * produce stat events.
     */
    boolean finished = false;

    /**
     * 初始化开屏广告
     *
     * @param adSpace  开屏广告的请求参数
     * @param activity 请求开屏广告的上下文信息
     * @param adContainer 广告位容器
     * @param requestListener 开屏广告（请求）的响应监听
     * @param adListener 开屏广告（展示）的响应监听
     * @param loadTimeOut 整个加载流程的超时时间
     */
    public SplashViewLoader(AdRequest adSpace, Activity activity, FrameLayout adContainer, AdRequestListener requestListener, TorchAdViewLoaderListener adListener, int loadTimeOut) {
        super();
        this.activity = activity;
        this.adSpace = adSpace;
        this.container = adContainer;
        this.listener = requestListener;
        this.loadTimeOut = loadTimeOut;
        // This changes the caller's AdRequest so that only one ad is requested.
        adSpace.setAdCountValue(1);

        // No display listener is given to the controller; null is passed in its place.
        this.viewController = new BannerLoader(this.activity, this.container, null, this.loadTimeOut);
    }

    /**
     * 请求展示广告
     */
    @Override
    public final void request() {
        // Once finished, later request() calls still fetch ads but no longer start refreshing.
        if(!finished) viewController.startRefresh();

        NativeAdPreloadLoader loader = new NativeAdPreloadLoader(adSpace, new SplashViewLoaderCallback(this));
        // Taken right before the request starts, so the recorded time covers the network call.
        startTime = DateUtils.currentTime();
        loader.request();
        // The loader is handed to the controller after its first request has already started.
        viewController.setAdRequest(loader);
    }
}
