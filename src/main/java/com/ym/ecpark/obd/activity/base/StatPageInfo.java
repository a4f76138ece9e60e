/*
 * Plain holder of three string fields with getters and setters; toString prints targetId and
 * curModel only.
 */
package com.ym.ecpark.obd.activity.base;

public class StatPageInfo {
    private String targetId;
    private String curModel;
    private String currEntryBizId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getCurModel() {
        return curModel;
    }

    public void setCurModel(String curModel) {
        this.curModel = curModel;
    }

    public String getCurrEntryBizId() {
        return currEntryBizId;
    }

    public void setCurrEntryBizId(String currEntryBizId) {
        this.currEntryBizId = currEntryBizId;
    }

    @Override
    public String toString() {
        return "StatPageInfo{" +
                "targetId='" + targetId + '\'' +
                ", curModel='" + curModel + '\'' +
                '}';
    }
}
