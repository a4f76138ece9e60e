package com.ym.ecpark.httprequest.httpresponse;

/**
 * 推送网络检测
 */
public class NotificationNetCheckResponse extends BaseResponse {
    private int status;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
