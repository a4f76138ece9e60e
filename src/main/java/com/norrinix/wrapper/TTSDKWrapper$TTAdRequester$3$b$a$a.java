/*
 * A z6.d_2 task that, when run, passes the enclosing b callback's val$c to onAdClicked on the
 * listener held at this$2.val$b.
 */
package com.norrinix.wrapper;

import com.anyun.immo.z6;

    class TTSDKWrapper$TTAdRequester$3$b$a$a implements z6.d_2 {
        final TTSDKWrapper$TTAdRequester$3$b$a parent;

        TTSDKWrapper$TTAdRequester$3$b$a$a(TTSDKWrapper$TTAdRequester$3$b$a listener) {
            this.parent = listener;
        }

        public void run() {
            TTSDKWrapper$TTAdRequester$3$b callBack = this.parent.this$3;
            callBack.this$2.val$b.onAdClicked(callBack.val$c);
        }
    }
