/*
 * Describes one weekday for a picker as a 1-based index, a single-character day label and a
 * checked flag that starts false.
 */
package com.ym.ecpark.obd.bean;

public class WeekBean {
    public int weekIndex;   // 星期索引下标
    public String weekDay;  // 星期
    public boolean isChecked;   // 是否被选中

    /**
     * Takes a 0-based index and stores it 1-based. Index 0 gives weekIndex 1 with label 一, and
     * index 6 gives 7 with 日. Indexes outside 0 to 6 leave weekDay null.
     */
    public WeekBean(int index) {
        weekIndex = index + 1;
        switch (weekIndex) {
            case 1:
                weekDay = "一";
                break;
            case 2:
                weekDay = "二";
                break;
            case 3:
                weekDay = "三";
                break;
            case 4:
                weekDay = "四";
                break;
            case 5:
                weekDay = "五";
                break;
            case 6:
                weekDay = "六";
                break;
            case 7:
                weekDay = "日";
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "WeekBean{" +
                "weekIndex=" + weekIndex +
                ", weekDay='" + weekDay + '\'' +
                '}';
    }
}
