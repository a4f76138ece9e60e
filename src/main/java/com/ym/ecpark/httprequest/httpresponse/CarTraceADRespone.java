package com.ym.ecpark.httprequest.httpresponse;

/**
 * 寻车页广告
 */
public class CarTraceADRespone extends BaseResponse {
    private boolean show;
    private String banner;
    private String url;

    public boolean isShow() {
        return show;
    }

    public String getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }
}
