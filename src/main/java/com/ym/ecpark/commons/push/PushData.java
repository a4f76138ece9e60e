package com.ym.ecpark.commons.push;

import java.io.Serializable;

/**
 * 一条推送消息的内容，由各推送通道的数据解析而来。
 */
public class PushData implements Serializable {

    private String msgId;
    private String title;
    private String content;
    private String type;
    private String type2;
    private int target;
    private String url;
    private String param;
    private String bizArgs;
    private String businessId;
    private String userId;
    private String sound;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getBizArgs() {
        return bizArgs;
    }

    public void setBizArgs(String bizArgs) {
        this.bizArgs = bizArgs;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    @Override
    public String toString() {
        return "PushData{msgId='" + msgId + "', title='" + title + "', content='" + content + "', type='" + type
                + "', type2='" + type2 + "', target=" + target + ", url='" + url + "', param='" + param
                + "', bizArgs='" + bizArgs + "', businessId='" + businessId + "', userId='" + userId
                + "', sound='" + sound + "'}";
    }
}
