package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.bz.usermgr.ApiEnvironment;

/**
 * 远程资源地址
 */
public class RemoteUtils {

    /** 服务器上的图片路径 -> 下载地址 */
    public static String getImgDownUrls(String path) {
        if (StringUtils.isEmpty(path) || StringUtils.isNetworkUrl(path)) {
            return path;
        }
        String pre = ApiEnvironment.apiFileHttpPre;
        if (pre.endsWith("/") && path.startsWith("/")) {
            return pre + path.substring(1);
        }
        if (pre.endsWith("/") || path.startsWith("/")) {
            return pre + path;
        }
        return pre + "/" + path;
    }

    /** The download address of a server image scaled to width x height (the file server's thumbnail form). */
    public static String getImgDownUrls(String path, int width, int height) {
        String url = getImgDownUrls(path);
        if (StringUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "imageView2/1/w/" + width + "/h/" + height;
    }
}
