package com.ym.ecpark.commons.push;

import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;

/**
 * 极光自定义消息解析：消息正文为与华为透传相同格式的 JSON（见 {@link PushManager#parseHuaWeiPushData(String)}），
 * 自定义消息带标题时用它作标题。
 */
public class PushDataParser {

    private static final PushDataParser sInstance = new PushDataParser();

    private PushDataParser() {
    }

    public static PushDataParser getInstance() {
        return sInstance;
    }

    /** 消息为空或正文不是合法 JSON 时为 null。 */
    public PushData parse(CustomMessage message) {
        if (message == null) {
            return null;
        }
        PushData data = PushManager.getInstance().parseHuaWeiPushData(message.message);
        if (data != null && !TextUtils.isEmpty(message.title)) {
            data.setTitle(message.title);
        }
        return data;
    }
}
