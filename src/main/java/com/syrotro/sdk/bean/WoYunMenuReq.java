package com.syrotro.sdk.bean;

/**
 * 菜单请求参数
 */
public class WoYunMenuReq {
    private Long id;

    public void setId(Long id) {
        this.id = id;
    }
}
