package com.ym.ecpark.commons.push;

import android.text.TextUtils;

/**
 * 推送 token 上传，交给 {@link PushUtil}。
 */
public abstract class PushTokenHelper {

    /** 新 token 到达后上传已登记的全部 token。 */
    public static void handleToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            PushUtil.uploadPushToken();
        }
    }

    /** 登录/注册后上传 token；token 为空时不上传。 */
    public static void uploadToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            PushUtil.uploadPushToken();
        }
    }
}
