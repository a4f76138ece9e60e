/*
 * Follow-up action posted with code 8 on a resolvable deep link, keeping the handler, the calling
 * activity and the click's action-type bits.
 */
package com.ak.torch.core.handler;

import android.app.Activity;

import com.ak.torch.common.base.ActionCallBack;

final class LandingPageAction implements ActionCallBack.Action {
    private ClickHandler handler;
    private Activity activity;
    private int actionCode;
    LandingPageAction(ClickHandler _handler, Activity _activity, int code, ActionCallBack callback) {
        handler = _handler;
        activity = _activity;
        actionCode = code;
    }
}
