/*
 * Callback the app holds for a loaded full-screen video ad. render marks the loader as rendered
 * and, if the video is already cached, asks it to report render success; showing plays the video
 * in the given activity and passes a v4 report built from the ad info to z5.
 */
package com.norrinix.wrapper;

import android.app.Activity;

import com.anyun.immo.k0;
import com.anyun.immo.v4;
import com.anyun.immo.z5;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norrinix.loader.listener.InteractionExpressAdCallBack;

class TTSDKWrapper$TTAdRequester$k$b extends InteractionExpressAdCallBack {
    final TTSDKWrapper$TTAdRequester$k parent;
    final com.norrinix.ad.b_2 ad;
    final TTFullScreenVideoAd fullScreenAd;

    TTSDKWrapper$TTAdRequester$k$b(TTSDKWrapper$TTAdRequester$k parent, com.norrinix.ad.b_2 ad,
            TTFullScreenVideoAd fullScreenAd) {
        this.parent = parent;
        this.ad = ad;
        this.fullScreenAd = fullScreenAd;
    }

    @Override // com.norrinix.loader.listener.InteractionExpressAdCallBack
    protected void releaseAd() {
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress releaseAd, do nothing. uuid: " + this.ad.C0());
    }

    @Override // com.norrinix.loader.listener.InteractionExpressAdCallBack
    public void render() {
        // The base render runs first; rendered is set before cached is checked, so whichever of
        // render and onFullScreenVideoCached comes second calls notifyRenderSuccess.
        super.render();
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress render. uuid: " + this.ad.C0());
        parent.rendered = true;
        if (parent.cached) {
            parent.notifyRenderSuccess();
        }
    }

    @Override // com.norrinix.loader.listener.InteractionExpressAdCallBack
    protected boolean showInteractionAd(Activity activity) {
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress showInteractionAd. uuid: " + this.ad.C0());
        this.fullScreenAd.showFullScreenVideoAd(activity);
        z5.a().a(parent.requester.this$0$.a, new v4(this.ad));
        // Returns true whenever showFullScreenVideoAd has been called without throwing.
        return true;
    }
}
