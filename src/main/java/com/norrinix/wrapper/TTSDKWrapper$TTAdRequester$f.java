/*
 * Handles the TT SDK result for an express feed request made by TTAdRequester. Both callbacks
 * first set requester.c; then, if requester.a() is true, the outcome is dropped through h() on
 * error or i() on load. Otherwise an error goes to onAdRequestFailedCallback, and each loaded ad
 * gets a fresh b_2 info, a feed callback and an f$b interaction listener, and is added to the
 * shared result, which finally goes to requester.b.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrinix.loader.AdInfoBase;
import com.norrinix.loader.listener.NativeExpressAdListener;

import java.util.List;

class TTSDKWrapper$TTAdRequester$f implements TTAdNative.NativeExpressAdListener {
    final TTSDKWrapper.TTAdRequester requester;
    final NativeExpressAdListener listener;
    final c_2.b_2 result;

    TTSDKWrapper$TTAdRequester$f(TTSDKWrapper.TTAdRequester requester, NativeExpressAdListener listener,
            c_2.b_2 result) {
        this.requester = requester;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onError(int code, String message) {
        k0.b(TTSDKWrapper.m, "requestExpressFeedAd onError : code = " + code + " , msg = " + message);
        requester.c = true;
        if (requester.a()) {
            requester.h();
        } else {
            // The numeric code is sent as a string, e.g. 40001 becomes "40001", alongside a fixed
            // reason key.
            requester.onAdRequestFailedCallback("AD_LOAD_FAILED_ON_TIME", String.valueOf(code), message);
        }
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        requester.c = true;
        // A null or empty list goes to requester.c(), and requester.a() is not checked first.
        if (ads == null || ads.isEmpty()) {
            requester.c();
            return;
        }
        if (requester.a()) {
            requester.i();
            return;
        }
        k0.b(TTSDKWrapper.m, "requestExpressFeedAd onNativeExpressAdLoad adSize : " + ads.size());
        for (TTNativeExpressAd ad : ads) {
            com.norrinix.ad.b_2 adInfo = requester.a.a();
            TTSDKWrapper.access$7700(requester.this$0$, adInfo, ad.getMediaExtraInfo());
            AdInfoBase baseAdInfo = new AdInfoBase();
            baseAdInfo.setParams(adInfo.h());
            TTSDKWrapper$TTAdRequester$f$a feedCallBack =
                    new TTSDKWrapper$TTAdRequester$f$a(this, baseAdInfo, adInfo, ad);
            feedCallBack.registerAdInfo(adInfo);
            ad.setExpressInteractionListener(new TTSDKWrapper$TTAdRequester$f$b(this, feedCallBack, adInfo));
            // Ads of interaction type 4 get a(2) on their info and are also passed to access$6100.
            if (4 == ad.getInteractionType()) {
                adInfo.a(2);
                TTSDKWrapper.TTAdRequester.access$6100(requester, adInfo, ad);
            }
            TTSDKWrapper.access$8300(requester.this$0$, ad.getImageMode(), adInfo);
            this.result.a(adInfo);
        }
        // a(true) is called only after the loop, so every ad of the batch is in the result before
        // it goes to requester.b.
        this.result.a(true);
        requester.b.a(this.result.a());
    }
}
