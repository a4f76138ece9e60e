package com.syrotro.sdk.callback.bean;

/**
 * H5 拨打电话参数
 */
public class PhoneBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
