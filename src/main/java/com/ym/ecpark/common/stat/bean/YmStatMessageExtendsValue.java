/*
 * Gson-serializable bean describing where a push or in-app message came from and what it points
 * to. Every field is a nullable String set and read through plain accessors. The class itself
 * never reads its PUSH_PLATFORM_ and SOURCE_ constants, so they only suggest values for
 * pushPlatform and source; nothing here checks that those fields hold one of them.
 */
package com.ym.ecpark.common.stat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YmStatMessageExtendsValue implements Serializable {

    public static final String PUSH_PLATFORM_BAIDUYUN = "Baiduyun";
    public static final String PUSH_PLATFORM_JPUSH = "JPush";
    public static final String PUSH_PLATFORM_HUAWEI = "Huawei";
    public static final String PUSH_PLATFORM_XIAOMI = "Xiaomi";
    /**
     * Unlike the other platform values this one is lowercase, and string comparison against it is
     * case-sensitive.
     */
    public static final String PUSH_PLATFORM_IOS = "ios";


    /**
     * These are candidate values for the source field, but setSource accepts any string.
     */
    public static final String SOURCE_ACTIVITY = "activity";
    /** * 通知栏 * */
    public static final String SOURCE_NOTIFICATION = "notification";
    /** * 外链 * */
    public static final String SOURCE_LINK = "link";
    /** * 强弹信息 * */
    public static final String SOURCE_FORCE = "force";

    private String source;

    private String businessId;

    /*
    * Baiduyun
    * JPush
    * Huawei
    * Xiaomi
    *
    * */
    @SerializedName("pushPlatform")
    private String pushPlatform;
    private String bizType;
    private String targetId;
    private String detailId;
    private String curEntryBizId;
    private String curUrl;
    private String msgId;

    public String getBizType() {
        return bizType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCurEntryBizId() {
        return curEntryBizId;
    }

    public String getCurUrl() {
        return curUrl;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getPushPlatform() {
        return pushPlatform;
    }

    public String getSource() {
        return source;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCurEntryBizId(String curEntryBizId) {
        this.curEntryBizId = curEntryBizId;
    }

    public void setCurUrl(String curUrl) {
        this.curUrl = curUrl;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPushPlatform(String pushPlatform) {
        this.pushPlatform = pushPlatform;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Each value is wrapped in single quotes, and a null field prints as 'null', so an unset field
     * and the literal text null look the same.
     */
    @Override
    public String toString() {
        return "YmStatMessageExtendsValue{" +
                "source='" + source + '\'' +
                ", businessId='" + businessId + '\'' +
                ", pushPlatform='" + pushPlatform + '\'' +
                ", bizType='" + bizType + '\'' +
                ", targetId='" + targetId + '\'' +
                ", detailId='" + detailId + '\'' +
                ", curEntryBizId='" + curEntryBizId + '\'' +
                ", curUrl='" + curUrl + '\'' +
                ", msgId='" + msgId + '\'' +
                '}';
    }
}
