/*
 * Receives interaction events for one loaded express feed ad from the TT SDK and turns each into
 * two things: a forward to the app's NativeExpressAdListener, wrapped in a z6.d_2 task given to
 * z6.a, and a report object passed to z5.a().a with the requester owner's field a. When the
 * listener held by the parent f is null, the forward is replaced by a k0.b message, but the report
 * is still built. One instance is made per ad in f.onNativeExpressAdLoad, bound to that ad's b_2
 * info and feed callback.
 */
package com.norrinix.wrapper;

import android.view.View;

import com.anyun.immo.k0;
import com.anyun.immo.k5;
import com.anyun.immo.x4;
import com.anyun.immo.y4;
import com.anyun.immo.z5;
import com.anyun.immo.z6;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrinix.loader.listener.NativeExpressAdCallBack;

class TTSDKWrapper$TTAdRequester$f$b implements TTNativeExpressAd.ExpressAdInteractionListener {
    final TTSDKWrapper$TTAdRequester$f parent;
    /**
     * Feed callback handed to the app; its getStartRenderTime value is the starting point of both
     * render reports.
     */
    final NativeExpressAdCallBack callback;
    final com.norrinix.ad.b_2 ad;

    TTSDKWrapper$TTAdRequester$f$b(TTSDKWrapper$TTAdRequester$f parent, NativeExpressAdCallBack callback,
            com.norrinix.ad.b_2 ad) {
        this.parent = parent;
        this.callback = callback;
        this.ad = ad;
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
    public void onAdClicked(View view, int type) {
        k0.b(TTSDKWrapper.m, "requestExpressFeedAd onAdClicked type = " + type);
        if (parent.listener != null) {
            // Only the click type reaches k0.b; it is not passed on with the forward.
            z6.a(new TTSDKWrapper$TTAdRequester$f$b$a(this));
        } else {
            k0.b(TTSDKWrapper.m, "listener is null, not reaper_callback onAdClicked. uuid: " + this.ad.C0());
        }
        x4 clickReport = new x4();
        clickReport.a = this.ad;
        clickReport.f = 1;
        z5.a().a(parent.requester.this$0$.a, clickReport);
        // Runs after the click report is handed over, with the same ad info.
        TTSDKWrapper.TTAdRequester.access$6400(parent.requester, this.ad);
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
    public void onAdShow(View view, int type) {
        k0.b(TTSDKWrapper.m, "requestExpressFeedAd onAdShow");
        if (parent.listener != null) {
            z6.a(new TTSDKWrapper$TTAdRequester$f$b$b(this));
        } else {
            k0.b(TTSDKWrapper.m, "listener is null, not reaper_callback onAdShow. uuid: " + this.ad.C0());
        }
        y4 showReport = new y4();
        showReport.a = this.ad;
        showReport.f = 1;
        // Unlike the click report, the show report also has f() called before it is handed over.
        showReport.f();
        z5.a().a(parent.requester.this$0$.a, showReport);
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
    public void onRenderFail(View view, String msg, int code) {
        k0.b(TTSDKWrapper.m, "requestExpressFeedAd onRenderFail msg: " + msg + " , code: " + code);
        if (parent.listener != null) {
            z6.a(new TTSDKWrapper$TTAdRequester$f$b$c(this, msg, code));
        } else {
            k0.b(TTSDKWrapper.m, "listener is null, not reaper_callback onRenderFail. uuid: " + this.ad.C0());
        }
        // Failure and success reports both start from the feed callback's getStartRenderTime; on
        // failure the message and the code as a string go into a(String, String), e.g. code 101
        // becomes "101".
        k5 renderReport = new k5(this.callback.getStartRenderTime());
        renderReport.a = this.ad;
        renderReport.a(msg, String.valueOf(code));
        z5.a().a(parent.requester.this$0$.a, renderReport);
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
    public void onRenderSuccess(View view, float width, float height) {
        k0.b(TTSDKWrapper.m, "requestExpressFeedAd onRenderSuccess");
        if (parent.listener != null) {
            z6.a(new TTSDKWrapper$TTAdRequester$f$b$d(this));
        } else {
            k0.b(TTSDKWrapper.m, "listener is null, not reaper_callback onRenderSuccess. uuid: " + this.ad.C0());
        }
        k5 renderReport = new k5(this.callback.getStartRenderTime());
        renderReport.a = this.ad;
        // On success f() is called instead of a(msg, code).
        renderReport.f();
        z5.a().a(parent.requester.this$0$.a, renderReport);
    }
}
