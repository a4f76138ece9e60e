package com.ym.ecpark.obd.TrafficRestriction.data;

/**
 *说明: 日历中一天的公共数据（年月日、日期字符串、是否今天、星期、毫秒时间）
 */
public class BaseDateData {

    private int year;
    private int month;
    private int day;
    private String date;
    private boolean today;
    private boolean afterToday;
    private boolean beforeToday;
    private int weekNum;
    private String weekName;
    private long million;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isAfterToday() {
        return afterToday;
    }

    public void setAfterToday(boolean afterToday) {
        this.afterToday = afterToday;
    }

    public boolean isBeforeToday() {
        return beforeToday;
    }

    public void setBeforeToday(boolean beforeToday) {
        this.beforeToday = beforeToday;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public long getMillion() {
        return million;
    }

    public void setMillion(long million) {
        this.million = million;
    }
}
