/*
 * Builds a request's key-value parameters and turns them into one JSON string. Each constructor
 * fills a HashMap from its own input: nothing, a map, parallel key and value arrays, or an object
 * turned into a map through JsonUtil. Then, except on one early return, it adds the channel and
 * platform marks plus lastLoginTime and userId read from UserSharePreferenceUtil. toString
 * converts the map with TransUtil and clears it, so an instance gives its full JSON only once.
 */
package com.ym.ecpark.httprequest;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */

public class YmRequestParameters {
    /**
     * Filled by the constructors and emptied by toString. HashMap accepts null values, so if the
     * preference reads return null, those keys are still stored with null.
     */
    private Map<String, String> paramMap = new HashMap<>();

    /**
     * Yields only the four standard entries.
     */
    public YmRequestParameters() {
        paramMap.put(InterfaceParameters.CHANNEL_MARK, InterfaceParameters.CHANNEL_MARK_VALUE);
        paramMap.put(InterfaceParameters.PLATFORM_MARK, InterfaceParameters.PLATFORM_VALUE);
        String lastLoginTime = UserSharePreferenceUtil.getInstance()
                .getLastLoginTime();
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        paramMap.put("lastLoginTime", lastLoginTime);
        paramMap.put("userId", userId);
    }

    public YmRequestParameters(Map<String, String> paramMap) {
        // A fresh map keeps later changes to the caller's map from reaching this one. With a null
        // argument, only the standard entries end up in the map.
        this.paramMap = new HashMap<>();
        if (paramMap != null) {
            this.paramMap.putAll(paramMap);
        }
        // The standard puts come after the copy, so any caller entry under the same key is
        // overwritten.
        this.paramMap.put(InterfaceParameters.CHANNEL_MARK, InterfaceParameters.CHANNEL_MARK_VALUE);
        this.paramMap.put(InterfaceParameters.PLATFORM_MARK, InterfaceParameters.PLATFORM_VALUE);
        String lastLoginTime = UserSharePreferenceUtil.getInstance()
                .getLastLoginTime();
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        this.paramMap.put("lastLoginTime", lastLoginTime);
        this.paramMap.put("userId", userId);
    }

    public YmRequestParameters(String[] keys, String... values) {
        if (keys != null && values != null) {
            // Pairs keys and values by index up to the shorter length. Keys {"a","b","c"} with
            // values ("1","2") give a=1 and b=2, and c is dropped. A repeated key keeps its last
            // value.
            for (int i = 0; i < keys.length && i < values.length; i++) {
                paramMap.put(keys[i], values[i]);
            }
        }
        paramMap.put(InterfaceParameters.CHANNEL_MARK, InterfaceParameters.CHANNEL_MARK_VALUE);
        paramMap.put(InterfaceParameters.PLATFORM_MARK, InterfaceParameters.PLATFORM_VALUE);
        String lastLoginTime = UserSharePreferenceUtil.getInstance()
                .getLastLoginTime();
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        paramMap.put("lastLoginTime", lastLoginTime);
        paramMap.put("userId", userId);
    }

    /**
     * Fills the map exactly as the keys and values constructor does.
     */
    public YmRequestParameters(Context context, String[] keys, String... values) {
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                paramMap.put(keys[i], values[i]);
            }
        }
        paramMap.put(InterfaceParameters.CHANNEL_MARK, InterfaceParameters.CHANNEL_MARK_VALUE);
        paramMap.put(InterfaceParameters.PLATFORM_MARK, InterfaceParameters.PLATFORM_VALUE);
        String lastLoginTime = UserSharePreferenceUtil.getInstance()
                .getLastLoginTime();
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        paramMap.put("lastLoginTime", lastLoginTime);
        paramMap.put("userId", userId);
    }

    /**
     * Turns params into JSON as classOfT, then uses the map parsed back from that JSON as the
     * parameters.
     */
    public <T> YmRequestParameters(Object params, Class<T> classOfT) {
        if (params != null && classOfT != null) {
            String json = JsonUtil.toJson(params, classOfT);
            if (TextUtils.isEmpty(json)) {
                // With empty JSON the constructor stops here, so the map stays the empty initial
                // HashMap and the four standard entries are never added.
                return;
            }
            // The parsed map replaces the initial one, and the standard puts below write into it.
            paramMap = JsonUtil.jsonToMap(json);
        }
        // Covers jsonToMap returning null, so the puts below always have a map.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.put(InterfaceParameters.CHANNEL_MARK, InterfaceParameters.CHANNEL_MARK_VALUE);
        paramMap.put(InterfaceParameters.PLATFORM_MARK, InterfaceParameters.PLATFORM_VALUE);
        String lastLoginTime = UserSharePreferenceUtil.getInstance()
                .getLastLoginTime();
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        paramMap.put("lastLoginTime", lastLoginTime);
        paramMap.put("userId", userId);
    }

    /**
     * 转换成json数据，注意：调完这个方法后，该对象就不在完整。
     *
     * @return json
     */
    @Override
    public String toString() {
        if (null != paramMap) {
            String json = TransUtil.listToJson(paramMap);
            if (StringUtil.isNotEmpty(json)) {
                // Clearing happens only after a non-empty conversion. A second call therefore
                // works on an empty map, while a failed conversion keeps every entry.
                paramMap.clear();
                return json;
            }
        }
        // Reached when conversion gives empty JSON. The text carries the runtime class name, for
        // example Error: com.ym.ecpark.httprequest.YmRequestParameters.
        return "Error: " + this.getClass().getName();
    }

}
