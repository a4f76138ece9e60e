/*
 * Builds and starts a single-space native ad request. The loader keeps one AdRequestConfig that
 * the setters fill. loadAds stamps the page state code into it, wraps it in an AdRequest for its
 * ad space and picks a strategy from the ad type. It then starts a NativeAdRequestTask that
 * reports back to the listener given at construction.
 */
package com.ak.torch.core.loader.nati;

import android.content.Context;

import com.ak.torch.base.config.AdTypeConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdRequestConfig;
import com.ak.torch.core.request.AdLoadTask;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;
import java.util.HashSet;

final public class TorchNativeAdLoaderImpl implements TorchNativeAdLoader {

    TorchAdLoaderListener listener;
    private AdLoadTask currentTask;
    private TorchAdSpace adSpace;
    private int adType = 4;
    private AdRequestConfig requestConfig = new AdRequestConfig();
    Context context;

    public TorchNativeAdLoaderImpl(Context context, TorchAdSpace adSpace, TorchAdLoaderListener listener) {
        this.adSpace = adSpace;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void loadAds(int pageOperate) {
        // The same config object serves every load of this loader, so the status code written here
        // replaces the one from the previous call.
        requestConfig.setStatusCode(pageOperate);
        AdRequest base = new AdRequest(3)
                .setConfig(requestConfig).setAdSpace(adSpace).setAdCountValue(adType);
        // Types 4, 12, 7, 8 and 9 map to the banner, native, splash, interstitial video and
        // full-screen video strategies, and the default 4 picks banner. Any other value sets no
        // strategy here.
        switch (adType) {
            case 4:
                base.setStrategy(AdTypeConfig.getBannerStrategy());
                break;
            case 12:
                base.setStrategy(AdTypeConfig.getNativeStrategy());
                break;
            case 7:
                base.setStrategy(AdTypeConfig.getSplashStrategy());
                break;
            case 8:
                base.setStrategy(AdTypeConfig.getInterstitialVideoStrategy());
                break;
            case 9:
                base.setStrategy(AdTypeConfig.getFullScreenVideoStrategy());
                break;

        }
                // Each call replaces currentTask with a new task; the previous one is not touched
                // here.
                currentTask=     new NativeAdRequestTask(this, base);
        currentTask.load();
    }

    @Override
    public final void loadAds() {
        this.loadAds(-1);
    }

    public final TorchNativeAdLoaderImpl setExtras(HashMap extras) {
        requestConfig.setHeaderMap(extras);
        return this;
    }

    /**
     * Excluded ids are stored as the config's track set, and included ids below as its block set.
     */
    public final TorchNativeAdLoaderImpl setExcludedIds(HashSet excludedIds) {
        requestConfig.setTrackSet(excludedIds);
        return this;
    }

    public final TorchNativeAdLoaderImpl setIncludedIds(HashSet includedIds) {
        requestConfig.setBlockSet(includedIds);
        return this;
    }

    /**
     * The package name becomes the source name and the app name the source tag.
     */
    public final TorchNativeAdLoaderImpl setRecomAppInfo(String packageName, String name) {
        requestConfig.setSourceName(packageName);
        requestConfig.setSourceTag(name);
        return this;
    }

    @Override
    public final TorchNativeAdLoader setRecomApp(String packageName, String name) {
        return setRecomAppInfo(packageName, name);
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }
}
