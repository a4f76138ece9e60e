/*
 * App-facing callback for one native ad from a TT native load. It counts as loaded while the batch
 * list it was built with is non-empty, and renderAdView hands the view building to requester.a
 * with the stored policy, the native ad, its info and this callback, unless the callback is
 * destroyed or already shown. releaseAd and resumeVideo only call k0.b.
 */
package com.norrinix.wrapper;

import android.content.Context;
import android.view.View;

import com.anyun.immo.k0;
import com.anyun.immo.s6;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.norrinix.loader.NativeViewBinder;
import com.norrinix.loader.listener.NativeAdRenderListener;
import com.norrinix.loader.listener.SimpleNativeAdCallBack;

import java.util.List;

class TTSDKWrapper$TTAdRequester$m$a extends SimpleNativeAdCallBack {
    final TTSDKWrapper$TTAdRequester$m parent;
    final TTNativeAd nativeAd;
    final com.norrinix.ad.b_2 adInfo;
    /**
     * The whole batch list from onNativeAdLoad, shared by each callback of that batch, so the
     * loaded state reflects the batch rather than this one ad.
     */
    final List nativeAds;

    TTSDKWrapper$TTAdRequester$m$a(TTSDKWrapper$TTAdRequester$m parent, TTNativeAd nativeAd,
            com.norrinix.ad.b_2 adInfo, List nativeAds) {
        this.parent = parent;
        this.nativeAd = nativeAd;
        this.adInfo = adInfo;
        this.nativeAds = nativeAds;
    }

    @Override
    public synchronized boolean isNativeAdLoaded() {
        return this.nativeAds != null && this.nativeAds.size() > 0;
    }

    @Override
    public View renderAdView(Context context, NativeViewBinder viewBinder, NativeAdRenderListener adListener) {
        k0.b(TTSDKWrapper.m, "requestNativeAd renderAdView");
        s6.a((Object) context, "context不能为null");
        s6.a(viewBinder, "nativeViewBinder不能为null");
        // The destroyed check comes before the shown check; either one makes the method return
        // null instead of a view.
        if (isDestroyed()) {
            k0.b(TTSDKWrapper.m, "requestNativeAd renderAdView isDestroyed return null");
            return null;
        } else if (this.isAdShown) {
            k0.b(TTSDKWrapper.m, "requestNativeAd renderAdView isAdShown return null");
            return null;
        } else {
            return parent.requester.a(context, this.nativeAd, parent.policy, this.adInfo, viewBinder, this, adListener);
        }
    }

    @Override
    protected synchronized void releaseAd() {
        k0.b(TTSDKWrapper.m, "releaseAd nothing");
    }

    @Override
    public synchronized void resumeVideo() {
        k0.b(TTSDKWrapper.m, "resumeVideo nothing");
    }
}
