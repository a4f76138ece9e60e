package com.ym.ecpark.commons.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信网页分享，见 {@link WeChatShareUtil#shareBtnClick}。scene 0 为好友，1 为朋友圈。
 */
public abstract class WeChatShareUtils {

    public static void shareWebPage(Context context, IWXAPI api, String title, String content, String imgUrl,
                                    String shareUrl, int scene) {
        WeChatShareUtil.shareBtnClick(context, api, title, content, imgUrl, shareUrl, scene);
    }
}
