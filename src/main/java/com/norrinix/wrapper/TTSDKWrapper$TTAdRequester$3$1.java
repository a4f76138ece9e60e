/*
 * Listens for draw-feed video events tied to one adItem: a click builds an x4 that holds adItem
 * with f set to 1 and passes it to z5.a().a with the wrapper's Context, while a retry click only
 * goes to k0.b.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.anyun.immo.x4;
import com.anyun.immo.z5;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

    class TTSDKWrapper$TTAdRequester$3$1 implements TTDrawFeedAd.DrawVideoListener {
        final com.norrinix.ad.b_2 adItem;
        final TTSDKWrapper$TTAdRequester$3 parent;

        TTSDKWrapper$TTAdRequester$3$1(TTSDKWrapper$TTAdRequester$3 anonymousClass3, com.norrinix.ad.b_2 d) {
            this.parent = anonymousClass3;
            this.adItem = d;
        }

        public void onClick() {
            k0.b(TTSDKWrapper.m, "NativeDrawFeed onClick");
            x4 x4Var = new x4();
            x4Var.a = this.adItem;
            x4Var.f = 1;
            // The Context is reached through parent.this$1.this$0$, the requester's enclosing
            // wrapper.
            z5.a().a(this.parent.this$1.this$0$.a, x4Var);
        }

        public void onClickRetry() {
            k0.b(TTSDKWrapper.m, "NativeDrawFeed onClickRetry");
        }
    }
