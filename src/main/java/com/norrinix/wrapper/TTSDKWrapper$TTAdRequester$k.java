/*
 * Loads one full-screen video ad through the TT SDK and decides when the app hears that it is
 * ready. On load it builds the ad info, the app callback k$b and the interaction listener k$c,
 * adds the info to the result and passes the result to requester.b. Render success needs two
 * events in either order, the video being cached and the app calling render; cached, rendered and
 * notified track these so that the listener is told once.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.anyun.immo.z6;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norrinix.loader.listener.InteractionExpressAdCallBack;
import com.norrinix.loader.listener.InteractionExpressAdListener;

class TTSDKWrapper$TTAdRequester$k implements TTAdNative.FullScreenVideoAdListener {
    /**
     * Set only in onFullScreenVideoAdLoad and null before that, which onFullScreenVideoCached
     * checks.
     */
    InteractionExpressAdCallBack adCallback;
    final TTSDKWrapper.TTAdRequester requester;
    final InteractionExpressAdListener listener;
    final c_2.b_2 result;
    boolean cached;
    boolean rendered;
    /**
     * Set the first time notifyRenderSuccess runs, so a second call does nothing.
     */
    boolean notified;

    TTSDKWrapper$TTAdRequester$k(TTSDKWrapper.TTAdRequester requester,
            InteractionExpressAdListener interactionExpressAdListener, c_2.b_2 result) {
        this.requester = requester;
        this.listener = interactionExpressAdListener;
        this.result = result;
        this.cached = false;
        this.rendered = false;
        this.notified = false;
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenAd) {
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress onFullScreenVideoAdLoad");
        requester.c = true;
        if (requester.a()) {
            requester.i();
            return;
        }
        com.norrinix.ad.b_2 ad = requester.a.a();
        // Unlike the feed path, the ad info here also gets b(4).
        ad.b(4);
        TTSDKWrapper.access$7700(requester.this$0$, ad, fullScreenAd.getMediaExtraInfo());
        this.adCallback = new TTSDKWrapper$TTAdRequester$k$b(this, ad, fullScreenAd);
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTSDKWrapper$TTAdRequester$k$c(this, ad));
        if (4 == fullScreenAd.getInteractionType()) {
            ad.a(2);
            TTSDKWrapper.TTAdRequester.access$6100(requester, ad, fullScreenAd);
        }
        this.adCallback.registerAdInfo(ad);
        // This path adds a single ad, then a(true) is chained onto what a(ad) returns before
        // requester.b receives the result.
        this.result.a(ad).a(true);
        requester.b.a(this.result.a());
    }

    @Override
    public void onError(int code, String message) {
        k0.a(TTSDKWrapper.m, "requestNewInsertExpress onError, code : " + code + " ,message : " + message);
        requester.c = true;
        if (requester.a()) {
            requester.h();
        } else {
            // Unlike the feed error path, the code stays an int and goes to
            // onAdLoadFailedCallback.
            requester.onAdLoadFailedCallback(code, message);
        }
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onFullScreenVideoCached() {
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress onFullScreenVideoCached");
        this.cached = true;
        // If caching is reported before the load has built adCallback, cached stays true but
        // nothing is reported here; a later render() then sees cached and reports.
        if (this.adCallback == null) {
            k0.b(TTSDKWrapper.m, "requestNewInsertExpress interactionExpressAdCallBack is null, ignore onRenderSuccess");
        } else if (this.rendered) {
            notifyRenderSuccess();
        }
    }

    // Reports render success only once, after the video is cached and render() has been called.
    final void notifyRenderSuccess() {
        if (!this.notified) {
            this.notified = true;
            if (this.listener != null) {
                z6.a(new TTSDKWrapper$TTAdRequester$k$a(this));
            } else {
                k0.b(TTSDKWrapper.m, "requestNewInsertExpress listener is null, not reaper_callback onRenderSuccess.");
            }
        }
    }
}
