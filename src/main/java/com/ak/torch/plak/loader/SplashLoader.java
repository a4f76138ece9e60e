/*
 * Loads a splash ad for one space, combining the offline splash cache with an online request
 * according to loadType. request() fails at once when there is no network. Load type 0 shows a
 * successful cache entry, or requests online, and the entry is kept as cachedResult. Load type 1
 * answers only from the cache. Online requests run on AThreadPool through OnlineSplashTask or
 * OfflineFallbackTask, whose OnlineSplashCallback reads listener and calls notifyFailure.
 * cachedResult is the state shared between request() and that callback, so notifyFailure can fall
 * back to it.
 */
package com.ak.torch.plak.loader;

import com.ak.async.AThreadPool;
import com.ak.base.utils.DeviceUtils2;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdResponse;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.load.AdLoader;
import com.ak.torch.core.load.AdRequestListener;
import com.ak.torch.plak.SplashCache;
import com.ak.torch.plak.bean.SplashAdBean;

/**
 * Class Desc: 开屏广告加载器
 */
public final class SplashLoader implements AdLoader {
    /**
     * 0 mixes cache and online request, and 1 uses the cache only; other values make request() do
     * nothing after the network check.
     */
    private int loadType;
    /**
     * Package-visible so the tasks and OnlineSplashCallback can read the request and report to the
     * listener.
     */
    AdRequest adSpace;
    AdRequestListener listener;

    // 如果是缓存的广告，结果缓存于此
    private AdResponse cachedResult;

    public SplashLoader(AdRequest adSpace, int loadType, AdRequestListener listener) {
        super();
        this.adSpace = adSpace;
        this.loadType = loadType;
        this.listener = listener;
    }

    /**
     * 请求
     */
    @Override
    public final void request() {
        // 无网络直接返回
        if (!DeviceUtils2.isNetworkConnected()) {
            // Reported as sequence 1, online true, code 11000004.
            listener.onAdFailed(1, true,
                    11000004, "network not connected");
            return;
        }

        switch (loadType) {
            case 0:
                // With a cache entry, cachedResult is stored before tryCachedSplash, so the
                // callback path can reuse it if the online request also fails.
                if (SplashCache.isCached(adSpace.getAdSpace().getmAdSpaceId())) { // 需要实时请求，并且有缓存
                    cachedResult = SplashCache.getCached(adSpace.getAdSpace().getmAdSpaceId());

                    // The online request only starts when the cached entry is not a success; a
                    // successful entry is reported at once and nothing is fetched.
                    if (!tryCachedSplash()) {
                        AThreadPool.getInstance().execute(new OnlineSplashTask(this, "online_splash"));
                    }
                } else{
                    // 既看缓存，也看实时
                    AThreadPool.getInstance().execute(new OfflineFallbackTask(this, "online_splash"));
                    // The getCached result is kept even without a cache entry, so notifyFailure
                    // can test its state later.
                    cachedResult = SplashCache.getCached(adSpace.getAdSpace().getmAdSpaceId());
                }
                break;

            case 1:
                // 仅用缓存
                // 找缓存返回，若缓存有效返回缓存，否则返回失败
                cachedResult = SplashCache.getCached(adSpace.getAdSpace().getmAdSpaceId());
                // Cache-only results are reported with online false; a failed entry passes its own
                // type and message on as the error.
                if(cachedResult.state == AdResponse.AdResponseType.STATUS_SUCCESS) {
                    TorchNativeSplashAd splashAd = (TorchNativeSplashAd) cachedResult.data;
                    SplashAdBean splashAdBean = (SplashAdBean) splashAd.getINativeAdapter().getAdBean().getStrategy();
                    // 预加载开屏
                    if(splashAdBean.isPreloaded()) {
                        listener.onPreloadLoaded(new AdRequestListener.LoadResult(false, -1, cachedResult.data));
                    } else {
                        listener.onAdLoaded(new AdRequestListener.LoadResult(1, false, cachedResult.data));
                    }

                } else {
                    listener.onAdFailed(1, false,
                            cachedResult.type, cachedResult.message);
                }
                break;
        }
    }

    /**
     * 尝试展示闪屏，与请求返回无关
     */
    private boolean tryCachedSplash() {
        // A null cachedResult, as in load types other than 0 and 1, makes this return false
        // without calling the listener.
        if (cachedResult != null) {
            if (cachedResult.state == AdResponse.AdResponseType.STATUS_SUCCESS) {
                // Preloaded entries go to onPreloadLoaded and others to onAdLoaded, both flagged
                // as not online.
                if (((SplashAdBean) ((TorchNativeSplashAd) cachedResult.data).getINativeAdapter().getAdBean().getStrategy()).isPreloaded()) {
                    listener.onPreloadLoaded(new AdRequestListener.LoadResult(false, -1, cachedResult.data));
                } else {
                    listener.onAdLoaded(new AdRequestListener.LoadResult(1, false, cachedResult.data));
                }
                // true means the listener has already been given the cached ad.
                return true;
            }
        }

        return false;
    }

    /**
     * 失败回调
     *
     * @param code
     * @param msg
     * @param failIfSplashShowFailed 如果已经展示失败了，是否执行失败回调
     */
    final void notifyFailure(int code, String msg, boolean failIfSplashShowFailed) {
        // A successful cache entry is shown in place of the error, and the error is then not
        // reported.
        if (!tryCachedSplash()) { // 如果没有做上一次缓存展示尝试，或者缓存的开屏是失败的
            // With the flag set, the error goes to listener.onError whenever no cached ad was
            // shown.
            if (failIfSplashShowFailed) {
                listener.onError(code, msg);
            } else {
                // With the flag clear, as OnlineSplashCallback always passes it, onAdFailed is
                // sent only when cachedResult exists in the failed state; a null entry or any
                // other state reports nothing.
                if (cachedResult != null && cachedResult.state == AdResponse.AdResponseType.STATUS_FAILED) {
                    listener.onAdFailed(1, true, code, msg);
                }
            }
        }
    }
}
