package com.ym.ecpark.obd.bean;

import com.ym.ecpark.commons.easysql.annotation.Column;
import com.ym.ecpark.commons.easysql.annotation.Table;

import java.io.Serializable;

/**
 * 本机登录过的账号（账号切换列表），state: 0 未选中, 1 当前账号, 2 删除中
 */
@Table(name = "accountinfo")
public class AccountInfo implements Serializable {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "username")
    private String username;

    @Column(name = "headerUrl")
    private String headerUrl;

    @Column(name = "state")
    private int state;

    @Column(name = "pushToken")
    private String pushToken;

    @Column(name = "accessToken")
    private String accessToken;

    @Column(name = "createTime")
    private String createTime;

    public AccountInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
