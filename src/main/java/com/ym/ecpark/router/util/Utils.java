/*
 * Static, stateless helpers for the router. They classify URL strings by prefix or pattern, read
 * and append query parameters, parse digit strings and JSON objects, and check whether a file
 * exists. They also build a shareable Uri for a private file and read the app's version code.
 * Several of them return false, null or empty text on empty input rather than throwing.
 */
package com.ym.ecpark.router.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public abstract class Utils {

    /**
     * On Android N and newer the file is exposed through a FileProvider whose authority is the
     * package name plus ".fileProvider", so that provider must be declared. Older versions get a
     * plain file Uri, and a null file gives null.
     */
    public static Uri createUriFromPrivateFile(Context context, File file) {
        if (file == null) {
            return null;
        }
        Uri imageUri;
        // android7.0以上使用FileProvider的uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileProvider";
            imageUri = FileProvider.getUriForFile(context, authority, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * Returns false whenever external storage reports unmounted, even for paths outside it.
     * Otherwise it only checks that the path exists.
     */
    public static boolean isExist(String path) {
        boolean isUnmounted = Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED);
        if (isUnmounted) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    public static boolean isUrlValid(String url) {
        String rule = "^([\\s\\S]{1,20})://([\\s\\S]*)$";
        return Pattern.compile(rule).matcher(url).matches();
    }

    public static boolean isNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        // Digits only, so signs, spaces and decimal points fail: "-5" is not a number.
        return number.matches("[\\d]+");
    }

    /**
     * Gives 0 for empty, non-digit or too-large input. For example, "99999999999" passes isNumber
     * but overflows int, so Integer.parseInt throws and the caught exception leaves 0.
     */
    public static int parseInt(String number) {
        int result = 0;
        try {
            if (isNumber(number)) {
                result = Integer.parseInt(number);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否http url
     *
     * @param url
     * @return true 表示是，false 表示不是
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else return url.startsWith("http") || url.startsWith("https") || url.startsWith("customlc://open_custom_web")
                // 放行加载本地html
                || url.startsWith("file://") && url.endsWith(".html");
    }

    /**
     * 是否是json类型
     *
     * @param json
     * @return
     */
    public static boolean isJson(String json) {
        try {
            // Only a JSON object counts, so an array string such as "[1]" makes the constructor
            // throw and gives false.
            JSONObject jsonObj = new JSONObject(json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 本地 PackageInfo 的版本号，取不到时为 7642
     */
    public static int getVersionCode(Context context) {
        int code = 7642;
        PackageInfo info = getPackageInfo(context);
        if (info != null) {
            code = info.versionCode;
        }
        return code;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            // Any failure, including a missing package name, is logged and turned into null, which
            // makes getVersionCode fall back.
            PackageManager pm = context.getApplicationContext().getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isWebJumpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return url.startsWith("czh://") || url.startsWith("wapp://") || url.startsWith("http") || url.startsWith("https")
                    || url.startsWith("iauto360");
        }
    }

    /**
     * url中是否有携带params参数
     *
     * @param url
     * @param params
     * @return
     */
    public static boolean hasParams(String url, String params) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(params)) {
            return false;
        }
        // Only the text between the first and second '?' is searched, and as a plain substring, so
        // "id" also matches "uid=1".
        String[] tempArr = url.split("[?]");
        if (tempArr == null || tempArr.length < 2) {
            return false;
        }
        String afterUrl = tempArr[1];
        if (TextUtils.isEmpty(afterUrl)) {
            return false;
        }
        return afterUrl.contains(params);
    }

    /**
     * url中提取数据参数
     *
     * @param url
     * @param params
     * @return
     */
    public static String getQueryParameter(String url, String params) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(params)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        String value = null;
        try {
            value = uri.getQueryParameter(params);
            //因为url的特殊性等原因，可能出现获取不到值的情况
            if (value == null) {
                if (url.indexOf("?") != -1) {
                    String[] arr = url.split("[?]");
                    uri = Uri.parse(arr[0].replaceAll("#", "abc") + "?" + arr[1]);
                    value = uri.getQueryParameter(params);
                }
            }
        } catch (Exception e) {
            value = null;
        }

        return value;
    }

    /**
     * 获取url中的参数，取不到时从参数名最后出现的位置起重新解析
     */
    public static String getQueryParameterSafely(String url, String params) {
        // The url must be non-null here, since there is no empty check before parsing.
        String value = Uri.parse(url).getQueryParameter(params);
        if (TextUtils.isEmpty(value)) {
            int cmdIdIndex = url.lastIndexOf(params);
            if (cmdIdIndex != -1) {
                String temp = "sub://find?" + url.substring(cmdIdIndex);
                value = Uri.parse(temp).getQueryParameter(params);
            }
        }
        return value;
    }

    /**
     * 将传入的所有key value都拼接在URL的后面
     */
    public static String appendParams(String url, Map params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (params == null || params.isEmpty()) {
            return url.trim();
        }
        // Builds key=value pairs joined by '&', then drops the trailing '&'. Values are cast to
        // String and not URL-encoded, and the order follows the map's iteration.
        StringBuffer sb = new StringBuffer("");
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            sb.append(key).append("=").append((String) params.get(key)).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        url = url.trim();
        int strLen = url.length();
        int lastPos = strLen - 1;
        // When the only place a '?' appears is the last character, the pairs are appended
        // directly; otherwise '&' or '?' is added first. For example, with k=v, "a?" gives
        // "a?k=v", "a?x=1" gives "a?x=1&k=v" and "a" gives "a?k=v".
        int firstPos = url.indexOf("?");
        if (firstPos > -1) {
            boolean hasOnlyFirstPos = lastPos == firstPos;
            if (hasOnlyFirstPos) {
                url = url + sb.toString();
            } else {
                url = url + "&" + sb.toString();
            }
        } else {
            url = url + "?" + sb.toString();
        }
        return url;
    }

    /**
     * 在URL后面拼接一个参数
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return url.trim();
        }
        // A single entry goes through appendParams, so the same trimming and '?'/'&' rules apply,
        // and a null value is appended as the text "null".
        Map map = new HashMap();
        map.put(key, value);
        url = appendParams(url, map);
        return url;
    }

    /**
     * 是否地图URL
     * 只要是我们支持的地图协议头即可，不在乎是否为三方
     *
     * @param url
     * @return
     */
    public static boolean isMapUrl(String url) {
        // Matches on the prefix of the whole string, so it works both on a bare scheme, as
        // ConvertCenter passes, and on a full URL.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else return url.startsWith("baidumap") || url.startsWith("amapuri") || url.startsWith("androidamap");
    }


    /**
     * 还原action  替换params字符串为params参数变量,指明参数, 去除[,]
     * 其后处理
     */
    public static String afterReplace(String action, String params) {
        try {
            // Takes the text after the first comma, up to but not including the last character, as
            // candidate JSON. If the action mentions "params" and that text is not a JSON object,
            // every "params" is replaced by the quoted value. For example, "f(a,params)" with x
            // becomes "f(a,'x')". Any exception leaves the action unchanged.
            String json = action.substring(action.indexOf(",") + 1, action.length() - 1);
            if (action.contains("params")) {
                if (!isJson(json)) {
                    action = action.replace("params", "'" + params + "'");
                }

            }
        } catch (Exception e) {
        }
        return action;
    }
}
