package com.ym.ecpark.commons.weixin;

import android.content.Context;

import com.ym.ecpark.commons.dialog.ShareDialog;

/**
 * 分享面板与微信分享的绑定，见 {@link WeChatShareUtil.WeChatShare}。
 */
public abstract class WeixinManager {

    public static class Holder {
        private static final Holder sInstance = new Holder();

        private Holder() {
        }

        public static Holder getInstance() {
            return sInstance;
        }

        /** 面板上的按钮按 functionCode 申请分享内容后分享。 */
        public void bindShare(Context context, ShareDialog shareDialog, String functionCode) {
            WeChatShareUtil.WeChatShare.getInstance().init(context, shareDialog, functionCode);
        }
    }
}
