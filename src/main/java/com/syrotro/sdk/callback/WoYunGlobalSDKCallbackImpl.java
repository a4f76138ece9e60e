package com.syrotro.sdk.callback;

import android.content.Context;

import com.syrotro.sdk.bean.WoYunMiniApp;
import com.syrotro.sdk.bean.WoYunShare;

/**
 * 回调实现
 */
public class WoYunGlobalSDKCallbackImpl implements GlobalSDKCallback {

    /**
     * 默认空实现
     */
    @Override
    public void getToken(GetTokenCallback callback) {
    }

    /**
     * 默认空实现
     */
    @Override
    public void share(Context context, WoYunShare woYunShare) {

    }

    /**
     * 如拉起微信，启动小程序
     * 建议自己实现
     */
    @Override
    public void launchMiniProgram(Context context, WoYunMiniApp woYunMiniApp) {

    }

}
