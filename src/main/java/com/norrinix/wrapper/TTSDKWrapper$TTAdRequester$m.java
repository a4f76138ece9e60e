/*
 * Handles the TT SDK result for a native ad request. Both callbacks set requester.c first; when
 * requester.a() is true, errors go to h() and loads to i(). Otherwise an error goes to
 * onAdLoadFailedCallback, and each loaded ad gets a fresh b_2 info filled by access$6600 and a
 * registered m$a callback and is added to the result, which is then marked with a(true) and passed
 * to requester.b.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.norrinix.loader.policy.NativePolicy;

import java.util.List;

class TTSDKWrapper$TTAdRequester$m implements TTAdNative.NativeAdListener {
    final TTSDKWrapper.TTAdRequester requester;
    final NativePolicy policy;
    final c_2.b_2 result;

    TTSDKWrapper$TTAdRequester$m(TTSDKWrapper.TTAdRequester requester, NativePolicy nativePolicy, c_2.b_2 result) {
        this.requester = requester;
        this.policy = nativePolicy;
        this.result = result;
    }

    @Override
    public void onError(int code, String message) {
        k0.a(TTSDKWrapper.m, "requestNativeAd onError, code : " + code + " ,message : " + message);
        requester.c = true;
        if (requester.a()) {
            requester.h();
        } else {
            requester.onAdLoadFailedCallback(code, message);
        }
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.NativeAdListener
    public void onNativeAdLoad(List<TTNativeAd> ads) {
        requester.c = true;
        // A null first element is treated like an empty list, e.g. a list holding only null goes
        // to requester.c().
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            requester.c();
            return;
        }
        if (requester.a()) {
            requester.i();
            return;
        }
        k0.b(TTSDKWrapper.m, "requestNativeAd onNativeAdLoad adSize : " + ads.size());
        for (TTNativeAd ad : ads) {
            com.norrinix.ad.b_2 adInfo = requester.a.a();
            TTSDKWrapper.TTAdRequester.access$6600(requester, ad, adInfo);
            new TTSDKWrapper$TTAdRequester$m$a(this, ad, adInfo, ads).registerAdInfo(adInfo);
            this.result.a(adInfo);
        }
        this.result.a(true);
        requester.b.a(this.result.a());
    }
}
