package com.bririrex.app.sdk.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;

/**
 * json工具. 记录仪的通用参数格式:
 * {"int_params":[{"key":k,"value":v}],"string_params":[{"key":k,"value":"v"}]}
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    public static ObjectMapper getObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> toObjectList(ObjectMapper mapper, String json, Class<? extends Collection> collectionClass,
                                           Class<T> elementClass) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JavaType type = mapper.getTypeFactory().constructCollectionType(collectionClass, elementClass);
            return (List<T>) mapper.readValue(json, type);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    public static <T> T toObject(ObjectMapper mapper, Class<T> clazz, String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    public static JSONObject createIntGeneralObj(String key, int value) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("key", key);
        obj.put("value", value);
        return obj;
    }

    public static JSONObject createStringGeneralObj(String key, String value) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("key", key);
        obj.put("value", value);
        return obj;
    }

    /** 按键名查询的请求: {"keys":[...]} */
    public static String packGeneralKey(String[] keys) {
        JSONObject root = new JSONObject();
        JSONArray arr = new JSONArray();
        try {
            if (keys != null) {
                for (String k : keys) {
                    arr.put(k);
                }
            }
            root.put("keys", arr);
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        return root.toString();
    }

    /** 通用参数应答 -> {key:value,...} */
    public static JSONObject unpackGeneralRes2Comm(JSONObject json) {
        JSONObject result = new JSONObject();
        if (json == null) {
            return result;
        }
        try {
            for (String node : new String[]{"int_params", "string_params"}) {
                JSONArray arr = json.optJSONArray(node);
                if (arr == null) {
                    continue;
                }
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.optJSONObject(i);
                    if (item != null && item.has("key")) {
                        result.put(item.getString("key"), item.opt("value"));
                    }
                }
            }
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        return result;
    }

    /** 值为names[i]时返回values[i], 找不到返回-1 */
    public static int turnString2Int(JSONObject json, String key, String[] names, int[] values) {
        String v = json == null ? null : json.optString(key, null);
        if (v != null) {
            for (int i = 0; i < names.length && i < values.length; i++) {
                if (names[i].equalsIgnoreCase(v)) {
                    return values[i];
                }
            }
        }
        return -1;
    }

    public static boolean turn2Boolean(JSONObject json, String key, String trueValue) {
        return json != null && trueValue != null && trueValue.equalsIgnoreCase(json.optString(key));
    }

    /** 值为names[i]时返回values[i], 找不到返回false */
    public static boolean turnString2Boolean(JSONObject json, String key, String[] names, boolean[] values) {
        String v = json == null ? null : json.optString(key, null);
        if (v != null) {
            for (int i = 0; i < names.length && i < values.length; i++) {
                if (names[i].equalsIgnoreCase(v)) {
                    return values[i];
                }
            }
        }
        return false;
    }

    /** value为ints[i]时返回strs[i], 找不到返回null */
    public static String turnInt2String(int value, int[] ints, String[] strs) {
        for (int i = 0; i < ints.length && i < strs.length; i++) {
            if (ints[i] == value) {
                return strs[i];
            }
        }
        return null;
    }
}
