package com.ym.ecpark.obd.manager;

import java.io.Serializable;

/**
 * 待跳转的深度链接（推送点击或外部唤起时缓存，进入首页后再跳转）
 */
public class DeepLinkBean implements Serializable {
    private String url;
    private String scheme;
    private String host;
    private String param;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
