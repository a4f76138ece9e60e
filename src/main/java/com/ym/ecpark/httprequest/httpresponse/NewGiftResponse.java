package com.ym.ecpark.httprequest.httpresponse;

/**
 * 新人礼包弹窗
 */
public class NewGiftResponse extends BaseResponse {
    private int type;
    private String deepLinkUrl;

    public int getType() {
        return type;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }
}
