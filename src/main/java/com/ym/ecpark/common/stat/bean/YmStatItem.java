package com.ym.ecpark.common.stat.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 一条统计事件：目标、动作、随事件变化的参数和扩展键值。
 */
public class YmStatItem implements Serializable {

    private String targetId;
    private String targetType;
    private String action;
    private YmTargetAlterableParams alterableParams;
    private Map extra;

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

    public YmTargetAlterableParams getAlterableParams() {
        return alterableParams;
    }

    public void setAlterableParams(YmTargetAlterableParams alterableParams) {
        this.alterableParams = alterableParams;
    }

    public Map getExtra() {
        return extra;
    }

    public void setExtra(Map extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "YmStatItem{targetId='" + targetId + "', targetType='" + targetType + "', action='" + action
                + "', alterableParams=" + alterableParams + ", extra=" + extra + '}';
    }
}
