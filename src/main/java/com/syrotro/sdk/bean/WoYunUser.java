package com.syrotro.sdk.bean;

/**
 * 用户凭证，由宿主在获取用户凭证回调中提供；各字段会拼接到页面URL
 */
public class WoYunUser {
    private Long agentId;
    private String token;

    public Long getAgentId() {
        return agentId;
    }

    public void setAgentId(Long agentId) {
        this.agentId = agentId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
