/*
 * Deferred onRenderFail forward: it keeps the message and code that the express listener's
 * onRenderFail received, and run passes them with the feed callback to the load listener before
 * calling k0.b.
 */
package com.norrinix.wrapper;

import com.anyun.immo.k0;
import com.anyun.immo.z6;

class TTSDKWrapper$TTAdRequester$f$b$c implements z6.d_2 {
    final TTSDKWrapper$TTAdRequester$f$b parent;
    final String msg;
    final int code;

    TTSDKWrapper$TTAdRequester$f$b$c(TTSDKWrapper$TTAdRequester$f$b parent, String msg, int code) {
        this.parent = parent;
        this.msg = msg;
        this.code = code;
    }

    @Override // com.anyun.immo.z6.d_2
    public void run() {
        parent.parent.listener.onRenderFail(parent.callback, this.msg, this.code);
        k0.b(TTSDKWrapper.m, "reaper_callback onRenderFail. uuid: " + parent.ad.C0());
    }
}
