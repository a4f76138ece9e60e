package com.ym.ecpark.httprequest.httpresponse.dingdingpai;

import java.io.Serializable;

/**
 * 行车记录仪碰撞消息
 */
public class UCameraCollisionInfo implements Serializable {
    private String msgId;
    private int readStatus;
    private String createTime;
    private String targetUrl;
    private String imgUrl;
    private int target;
    private int type;
    private int type2;
    private String targetUrlParam;
    private CollisionDetailItem collisionDetailItem;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public String getTargetUrlParam() {
        return targetUrlParam;
    }

    public void setTargetUrlParam(String targetUrlParam) {
        this.targetUrlParam = targetUrlParam;
    }

    public CollisionDetailItem getCollisionDetailItem() {
        return collisionDetailItem;
    }

    public void setCollisionDetailItem(CollisionDetailItem collisionDetailItem) {
        this.collisionDetailItem = collisionDetailItem;
    }

    public static class CollisionDetailItem implements Serializable {
        public int changeReason;
        public int eventType;
        public long time;
        public long serverTime;
        public String hdurl;
        public String videourl;
        public String thumbnailurl;
        public int status;
        public String originJson;
    }
}
