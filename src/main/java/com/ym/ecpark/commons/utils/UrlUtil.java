/*
 * Null-tolerant helpers that read the host and query parameters of a URL string, with a fallback
 * for a query that comes after a '#' fragment marker.
 */
package com.ym.ecpark.commons.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 链接转化工具类
 */
public abstract class UrlUtil {

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final Uri uri = parseUri(url);
        if (uri == null) {
            return null;
        }

        return uri.getHost();
    }

    public static String getQueryParameter(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        String value;
        try {
            value = uri.getQueryParameter(name);
            if (value == null) {
                //尝试获取hash值中的key-value键值对
                if (url.indexOf("?") != -1) {
                    String[] splits = url.split("[?]");
                    String forSplits = splits[0].replaceAll("#", "abc");
                    StringBuilder sb = new StringBuilder(forSplits).append("?").append(splits[1]);
                    url = sb.toString();
                    value = Uri.parse(url).getQueryParameter(name);
                }
            }
        } catch (Exception e) {
            // A URL that ends in '?' leaves no second split part, and the resulting index error
            // returns null here.
            return null;
        }
        return value;
    }

    public static Uri parseUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }

}
