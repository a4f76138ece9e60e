package com.zebra.location.core.model;

import java.io.Serializable;

/**
 * sdk 服务配置，由服务端下发
 */
public class SdkInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    // 服务到期时间，单位ms
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }
}
