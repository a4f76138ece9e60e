package com.ym.ecpark.commons.push;

/**
 * 华为透传消息解析，格式同 {@link PushManager#parseHuaWeiPushData(String)}。
 */
public class PushMessageParser {

    private static final PushMessageParser sInstance = new PushMessageParser();

    private PushMessageParser() {
    }

    public static PushMessageParser getInstance() {
        return sInstance;
    }

    /** 内容为空或不是合法 JSON 时为 null。 */
    public PushData parse(String content) {
        return PushManager.getInstance().parseHuaWeiPushData(content);
    }
}
