package com.bririrex.app.sdk.config2;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 请求头添加辅助类
 * 统一管理请求头的添加，包括 Cookie 和 Token 认证
 */
public class AuthHeaderHelper {

    /**
     * 为请求添加认证头
     * 根据判断条件自动添加 Cookie 或 Token 请求头
     *
     * @param request HttpRequest2 请求对象
     * @param useCookieAuth 是否使用 Cookie 认证
     */
    public static void addAuthHeaders(HttpRequest2 request, boolean useCookieAuth) {
        if (request == null) {
            return;
        }

        if (useCookieAuth) {
            // 使用 Cookie 认证
            String cookie = SdkManager.getInstance().accountService.cookie;
            request.header("Cookie", cookie);
        } else {
            // 使用 Token 认证
            long timestamp = System.currentTimeMillis();
            String token = CommonUtil.getSHA256Str(timestamp + "");
            VLog.v("ServerConstant:", "SHA256:" + timestamp + " " + token);
            request.header("ddpai-openapi-timestamp", timestamp);
            request.header("ddpai-openapi-user", "");
            request.header("ddpai-openapi-token", token);
        }
    }
}
