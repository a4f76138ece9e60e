/*
 * Holds one shared Gson instance behind a lazily created singleton and wraps its JSON parse and
 * serialise calls.
 */
package com.syrotro.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.lang.reflect.Type;

/**
 *  说明： GSON获取工具
 */
public class GsonUtil {

    /** * 创建一个实例 */
    private Gson mGson = new Gson();
    /** * 唯一实例 */
    private static GsonUtil mInstance;

    private GsonUtil() {
    }

    public static GsonUtil getInstance() {
        if (mInstance == null) {
            synchronized (GsonUtil.class) {
                if (mInstance == null) {
                    mInstance = new GsonUtil();
                }
            }
        }
        return mInstance;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        // The cast selects Gson's Type overload; the result is the same typed object.
        return mGson.fromJson(json, (Type) classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        // A null json string makes Gson return null rather than throw.
        return mGson.fromJson(json, typeOfT);
    }

    public Gson getGson() {
        return getInstance().mGson;
    }

    public String toJson(Object body) {
        // A null body serialises to the JSON literal null.
        if(body == null) return mGson.toJson(JsonNull.INSTANCE);
        return mGson.toJson(body);
    }
}
