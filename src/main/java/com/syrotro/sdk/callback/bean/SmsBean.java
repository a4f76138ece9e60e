package com.syrotro.sdk.callback.bean;

/**
 * H5 发送短信参数
 */
public class SmsBean {
    private String content;

    public String getContent() {
        return content;
    }
}
