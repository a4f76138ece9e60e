package com.ym.ecpark.commons.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信授权，见 {@link WeChatLoginUtil}。
 */
public abstract class WeChatUtils {

    public static void requestAuth(Context context, IWXAPI api) {
        WeChatLoginUtil.login(context, api);
    }

    public static class AuthorizingDialog extends WeChatLoginUtil.AuthorizingDialog {
        public AuthorizingDialog(Context context) {
            super(context);
        }
    }
}
