package com.syrotro.sdk.api;

import com.google.gson.JsonElement;

/**
 * 接口返回：state 为 "1" 时成功，data 为业务数据
 */
public class WoYunResponse {
    private String state;
    private JsonElement data;

    public String getState() {
        return state;
    }

    public JsonElement getData() {
        return data;
    }
}
