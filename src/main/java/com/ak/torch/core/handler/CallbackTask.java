/*
 * Runnable that holds an action code, a JSON payload and a follow-up action;
 * ClickHandler.postCallback builds it and posts it to the main thread.
 */
package com.ak.torch.core.handler;

import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

final class CallbackTask implements Runnable {
    private int actionCode;
    private JSONObject params;
    private ActionCallBack.Action callback;
    CallbackTask(ActionCallBack back, int code, JSONObject json, ActionCallBack.Action _callback) {
        actionCode = code;
        params = json;
        callback = _callback;
    }

    @Override
    public final void run() {
    }
}
