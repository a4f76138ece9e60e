package com.ym.ecpark.model;

import com.ym.ecpark.obd.TrafficRestriction.data.BaseDateData;

import java.io.Serializable;

/**
 * 日历中的一天（年月日、星期、是否今天等见 {@link BaseDateData}），另带两个标记：
 * flag 表示这一天有数据，showRed 表示显示红点。
 */
public class DateEntity extends BaseDateData implements Serializable {

    private boolean flag;
    private boolean showRed;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isShowRed() {
        return showRed;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }

    @Override
    public String toString() {
        return "DateEntity{date='" + getDate() + "', weekNum=" + getWeekNum() + ", today=" + isToday()
                + ", afterToday=" + isAfterToday() + ", flag=" + flag + ", showRed=" + showRed + '}';
    }
}
