/*
 * Mutable holder pairing a parsed ad response with its raw JSON.
 */
package com.ak.torch.base.callback;

import com.ak.torch.base.model.AdResponse;

import org.json.JSONObject;

public final class AdResult {

    public AdResponse response;
    public JSONObject json;
}
