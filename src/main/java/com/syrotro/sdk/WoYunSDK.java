package com.syrotro.sdk;

import android.content.Context;

import com.syrotro.sdk.callback.GlobalSDKCallback;
import com.syrotro.sdk.callback.WoYunGlobalSDKCallbackImpl;

/**
 * SDK 入口：宿主 APP 启动时初始化，提供上下文与全局回调
 */
public class WoYunSDK {

    private static Context mAppContext;
    private static GlobalSDKCallback mGlobalSDKCallback = new WoYunGlobalSDKCallbackImpl();

    /**
     * 初始化，使用SDK之前调用
     * @param callback 宿主实现的全局回调（获取用户凭证、分享、拉起小程序），为空时用默认空实现
     */
    public static void init(Context context, GlobalSDKCallback callback) {
        mAppContext = context.getApplicationContext();
        if (callback != null) {
            mGlobalSDKCallback = callback;
        }
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static GlobalSDKCallback getGlobalSDKCallback() {
        return mGlobalSDKCallback;
    }
}
