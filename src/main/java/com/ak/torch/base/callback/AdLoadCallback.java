/*
 * Callback that receives a loaded list, a loaded JSON object, or an error code with a reason.
 */
package com.ak.torch.base.callback;

import java.util.List;

import org.json.JSONObject;

public interface AdLoadCallback {
    void onListLoaded(List list);

    void onJsonLoaded(JSONObject Json);

    void onError(int errorCode, String reason);
}
