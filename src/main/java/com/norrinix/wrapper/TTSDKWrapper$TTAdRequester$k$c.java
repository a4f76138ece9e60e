/*
 * Receives playback events of a full-screen video ad from the TT SDK. Show, bar click and close
 * are forwarded to the app through z6.d_2 tasks given to z6.a when the loader k has a listener,
 * and otherwise only noted with k0.b. Show and click also build reports for z5, set up as the feed
 * listener sets them up; close, completion and skip produce no report, and completion and skip
 * reach only k0.b.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.anyun.immo.x4;
import com.anyun.immo.y4;
import com.anyun.immo.z5;
import com.anyun.immo.z6;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class TTSDKWrapper$TTAdRequester$k$c implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final TTSDKWrapper$TTAdRequester$k parent;
    /**
     * Ad info made for this video in onFullScreenVideoAdLoad, used in reports and log messages.
     */
    final com.norrinix.ad.b_2 ad;

    TTSDKWrapper$TTAdRequester$k$c(TTSDKWrapper$TTAdRequester$k parent, com.norrinix.ad.b_2 ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onAdShow() {
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress onAdShow");
        if (parent.listener != null) {
            z6.a(new TTSDKWrapper$TTAdRequester$k$c$a(this));
        } else {
            k0.b(TTSDKWrapper.m,
                    "requestNewInsertExpress listener is null, not reaper_callback onAdShow. uuid: " + this.ad.C0());
        }
        y4 showReport = new y4();
        showReport.a = this.ad;
        showReport.f = 1;
        showReport.f();
        z5.a().a(parent.requester.this$0$.a, showReport);
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onAdVideoBarClick() {
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress onAdVideoBarClick");
        if (parent.listener != null) {
            z6.a(new TTSDKWrapper$TTAdRequester$k$c$b(this));
        } else {
            k0.b(TTSDKWrapper.m,
                    "requestNewInsertExpress listener is null, not reaper_callback onAdClicked. uuid: " + this.ad.C0());
        }
        // A bar click is handled as the ad click: it gets the same report fields and the same
        // access$6400 call as a feed click.
        x4 clickReport = new x4();
        clickReport.a = this.ad;
        clickReport.f = 1;
        z5.a().a(parent.requester.this$0$.a, clickReport);
        TTSDKWrapper.TTAdRequester.access$6400(parent.requester, this.ad);
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onAdClose() {
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress onAdClose");
        if (parent.listener != null) {
            // Close sends no report; only the app listener hears of it.
            z6.a(new TTSDKWrapper$TTAdRequester$k$c$c(this));
        } else {
            k0.b(TTSDKWrapper.m,
                    "requestNewInsertExpress listener is null, not reaper_callback onAdClose. uuid: " + this.ad.C0());
        }
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onVideoComplete() {
        // Completion is not forwarded to the app listener.
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress onVideoComplete");
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onSkippedVideo() {
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress onSkippedVideo");
    }
}
