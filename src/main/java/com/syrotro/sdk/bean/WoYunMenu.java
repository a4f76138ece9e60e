package com.syrotro.sdk.bean;

/**
 * 菜单（产品）配置，由服务端返回
 */
public class WoYunMenu {
    private Long id;
    private String configCode;
    private String configUrl;
    /** 扩展字段，JSON 对象字符串 */
    private String extend;

    public Long getId() {
        return id;
    }

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getExtend() {
        return extend;
    }
}
