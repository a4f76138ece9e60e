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
        if (pre.endsWith("/") || path.startsWith("/")) {
            return pre + path;
        }
        return pre + "/" + path;
    }
}
