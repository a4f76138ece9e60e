package com.ym.ecpark.commons.notification;

import com.ym.ecpark.commons.easysql.annotation.Column;
import com.ym.ecpark.commons.easysql.annotation.Table;

import java.io.Serializable;

/**
 * 已展示过的推送（按 msgId 去重），存于本地数据库。
 */
@Table(name = "pushlocaldata")
public class PushLocalData implements Serializable {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "msgId")
    private String msgId;

    @Column(name = "title")
    private String title;

    @Column(name = "content")
    private String content;

    @Column(name = "pushType")
    private int pushType;

    @Column(name = "userId")
    private String userId;

    @Column(name = "createTime")
    private long createTime;

    @Column(name = "updateTime")
    private long updateTime;

    public int getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
