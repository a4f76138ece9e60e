/*
 * Deferred onRenderSuccess forward: run hands the feed callback to the load listener's
 * onRenderSuccess, then calls k0.b with the ad's C0 value; the rendered width and height are not
 * passed on.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.anyun.immo.z6;

class TTSDKWrapper$TTAdRequester$f$b$d implements z6.d_2 {
    final TTSDKWrapper$TTAdRequester$f$b parent;

    TTSDKWrapper$TTAdRequester$f$b$d(TTSDKWrapper$TTAdRequester$f$b parent) {
        this.parent = parent;
    }

    @Override // com.anyun.immo.z6.d_2
    public void run() {
        parent.parent.listener.onRenderSuccess(parent.callback);
        k0.b(TTSDKWrapper.m, "reaper_callback onRenderSuccess. uuid: " + parent.ad.C0());
    }
}
