/*
 * Deferred onAdShow forward: run hands the stored feed callback to the load listener's onAdShow,
 * then passes a message with the ad's C0 value to k0.b.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.anyun.immo.z6;

class TTSDKWrapper$TTAdRequester$f$b$b implements z6.d_2 {
    final TTSDKWrapper$TTAdRequester$f$b parent;

    TTSDKWrapper$TTAdRequester$f$b$b(TTSDKWrapper$TTAdRequester$f$b parent) {
        this.parent = parent;
    }

    @Override // com.anyun.immo.z6.d_2
    public void run() {
        parent.parent.listener.onAdShow(parent.callback);
        k0.b(TTSDKWrapper.m, "reaper_callback onAdShow. uuid: " + parent.ad.C0());
    }
}
