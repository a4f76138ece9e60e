/*
 * Holds one chart's data as Strings: content, a date-range code, a date list, a value list and an
 * average. Nothing is parsed or split here, so the code that produces and reads these values
 * decides the list formats.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one and any change to the
 * members can block reading of older serialized copies.
 */
public class Statistics implements Serializable {
    /**
     * dateRange : 类型 varchar(20) 非空 描述：日期范围 1:年,2:月,3:日，4:周
     * dateList : 类型varchar(400) 非空 描述：显示日期列表 （annual:月为单位，monthly:当前月第1天为开始时间，每30天为单位计算，weekly:周第1天为开始时间，每日为单位计算）
     * valueList : 类型varchar(400) 非空 描述：显示数值列表
     */
    private String content;
    private String dateRange;
    private String dateList;
    private String valueList;
    private String avg;//平均值;
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getDateList() {
        return dateList;
    }

    public void setDateList(String dateList) {
        this.dateList = dateList;
    }

    public String getValueList() {
        return valueList;
    }

    public void setValueList(String valueList) {
        this.valueList = valueList;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }
}
