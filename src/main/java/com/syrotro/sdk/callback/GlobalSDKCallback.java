package com.syrotro.sdk.callback;

import android.content.Context;

import com.syrotro.sdk.bean.WoYunMiniApp;
import com.syrotro.sdk.bean.WoYunShare;

/**
 * SDK 回调
 */
public interface GlobalSDKCallback {
    /**
     * 获取用户凭证
     */
    void getToken(GetTokenCallback callback);

    /**
     * 分享
     */
    void share(Context context, WoYunShare woYunShare);

    /**
     * 拉起微信小程序
     */
    void launchMiniProgram(Context context, WoYunMiniApp woYunMiniApp);
}
