package com.ym.ecpark.obd.activity.draw.entity;

import java.io.Serializable;

/**
 * 用户已获得的抽奖码
 */
public class TicketInfoListBean implements Serializable {

    private String number;
    private String typeName;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
