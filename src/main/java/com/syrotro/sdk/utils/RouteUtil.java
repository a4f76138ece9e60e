/*
 * Builds menu page URLs from a menu's config URL, the user's fields and extra parameters, and
 * opens a URL in WoYunWebActivity with it in the "mUrl" extra.
 */
package com.syrotro.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.syrotro.sdk.activity.WoYunWebActivity;
import com.syrotro.sdk.bean.WoYunMenu;
import com.syrotro.sdk.bean.WoYunUser;

import java.lang.reflect.Type;
import java.util.Map;

/**
 *  说明：路由相关方法
 */

public class RouteUtil {

    /** 启动网页时传递url的参数名 */
    public static final String ARGS_URL = "mUrl";
    /** 启动网页时传递标题的参数名 */
    public static final String ARGS_TITLE = "mTitle";
    /** 打开本地相册得到本地图片结果的回应码 */
    public static final int CHOOSER_FILE_RESULT_CODE = 99;

    /**
     * 拼接菜单url，合并用户信息和扩展字段
     */
    public static String createUrl(WoYunMenu woYunMenu, WoYunUser woYunUser, Map<String, String> wParams) {
        // 合并用户信息
        Map<String, String> userMap = WoYunStringUtil.objectToMap(woYunUser);
        // woYunUser must not be null, because objectToMap returns null for it. User fields
        // overwrite same-named entries in wParams, which is modified in place.
        for (String key : userMap.keySet()) {
            if (userMap.get(key) != null)
                wParams.put(key, userMap.get(key));
        }
        // 合并扩展字段
        String json = woYunMenu.getExtend();
        // The TypeToken subclass keeps the Map<String,String> generic type for Gson.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> extend = (Map<String, String>) GsonUtil.getInstance().fromJson(json, type);
        // A null or empty extend string parses to null. Extend entries override both caller and
        // user values, and the merged map then overrides matching keys already in the config URL's
        // query.
        if (extend != null) {
            wParams.putAll(extend);
        }
        // 拼接url
        return WoYunStringUtil.createUrl(woYunMenu.getConfigUrl(), wParams);
    }

    /**
     * goto web page
     */
    public static void gotoPage(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WoYunWebActivity.class);
        intent.putExtra(ARGS_URL, url);
        context.startActivity(intent);
    }
}
