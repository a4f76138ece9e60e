/*
 * Reads single fields from JSON text with org.json and converts between JSON and objects or maps
 * with Gson. Each method except mapToJsonString catches parse errors, prints the stack trace and
 * returns a fallback (0, "" or null) instead of throwing, so callers cannot tell a failure from an
 * empty result.
 */
package com.ym.ecpark.common.stat.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  @Des: Json
 */
public abstract class StatJsonUtil {
    /**
     * Returns 0 for empty input, invalid JSON, a missing key or a value optInt cannot convert, so
     * a stored 0 looks the same as any failure.
     */
    public static int getInt(String json, String key) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return 0;
        }
        int result = 0;
        try {
            JSONObject jsonObject    = new JSONObject(json);
            result = jsonObject.optInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Empty input, invalid JSON and a missing key all give "".
     */
    public static String getString(String json, String key) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return "";
        }
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Malformed JSON or a type mismatch is caught and yields null, the same as empty input or a
     * null class.
     */
    public static <T> T fromJson(String jsonSource, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonSource) || clazz == null) {
            return null;
        }
        T result = null;
        try {
            result = new Gson().fromJson(jsonSource, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The explicit Type lets generic objects such as lists serialize with their declared type; a
     * null object or type gives "".
     */
    public static String toJson(Object objectSource, Type typeToken) {
        if (objectSource == null || typeToken == null) {
            return "";
        }
        String result = "";
        try {
            result = new Gson().toJson(objectSource, typeToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The anonymous TypeToken subclass captures HashMap<String, String> as the target type; empty
     * input or a parse failure returns null.
     */
    public static Map jsonToMap(String jsonSource) {
        if (TextUtils.isEmpty(jsonSource)) {
            return null;
        }
        Map map = null;
        try {
            map = new Gson().fromJson(jsonSource, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Unlike the other methods there is no try block, and a null map yields null rather than "".
     */
    public static String mapToJsonString(Map map) {
        if (map == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

}
