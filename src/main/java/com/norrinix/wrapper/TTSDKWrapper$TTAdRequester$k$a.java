/*
 * Deferred render-success forward for the full-screen ad: run gives the loader's adCallback to the
 * listener's onRenderSuccess, then calls k0.b; only notifyRenderSuccess creates it.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.anyun.immo.z6;

class TTSDKWrapper$TTAdRequester$k$a implements z6.d_2 {
    final TTSDKWrapper$TTAdRequester$k parent;

    TTSDKWrapper$TTAdRequester$k$a(TTSDKWrapper$TTAdRequester$k parent) {
        this.parent = parent;
    }

    @Override // com.anyun.immo.z6.d_2
    public void run() {
        parent.listener.onRenderSuccess(parent.adCallback);
        k0.b(TTSDKWrapper.m, "requestNewInsertExpress reaper_callback onRenderSuccess.");
    }
}
