package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 一条通话记录：开始时间、通话时长、号码与类型。
 */
public class CallLogs implements Serializable {

    private String callStartTime;
    private long callTime;
    private String number;
    private int type;

    public String getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(String callStartTime) {
        this.callStartTime = callStartTime;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
