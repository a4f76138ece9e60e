/*
 * Deferred click forward for the full-screen ad: run goes from the interaction listener to its
 * loader k and passes k's adCallback to the load listener's onAdClicked before calling k0.b with
 * the ad's C0 value.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.anyun.immo.z6;

class TTSDKWrapper$TTAdRequester$k$c$b implements z6.d_2 {
    final TTSDKWrapper$TTAdRequester$k$c parent;

    TTSDKWrapper$TTAdRequester$k$c$b(TTSDKWrapper$TTAdRequester$k$c parent) {
        this.parent = parent;
    }

    @Override // com.anyun.immo.z6.d_2
    public void run() {
        TTSDKWrapper$TTAdRequester$k loadListener = parent.parent;
        loadListener.listener.onAdClicked(loadListener.adCallback);
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress reaper_callback onAdClicked. uuid: " + parent.ad.C0());
    }
}
