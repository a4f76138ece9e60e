package com.ym.ecpark.common.stat.bean;

import java.io.Serializable;

/**
 * 本地缓存的一条统计事件（数据库一行）。alterable params 与 extra 以 JSON 串保存；uploaded 为 1 表示已上报。
 */
public class StatItemCacheBean implements Serializable {

    private String id;
    private String targetId;
    private String targetType;
    private String action;
    private String targetAlterableParams;
    private String extra;
    private int uploaded;
    private long createTime;
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTargetAlterableParams() {
        return targetAlterableParams;
    }

    public void setTargetAlterableParams(String targetAlterableParams) {
        this.targetAlterableParams = targetAlterableParams;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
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

    @Override
    public String toString() {
        return "StatItemCacheBean{id='" + id + "', targetId='" + targetId + "', targetType='" + targetType
                + "', action='" + action + "', targetAlterableParams='" + targetAlterableParams
                + "', extra='" + extra + "', uploaded=" + uploaded + ", createTime=" + createTime
                + ", updateTime=" + updateTime + '}';
    }
}
