package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 最近一个月每天的轨迹评分
 */
public class TrackMonthInfo {
    public long start;
    public long end;
    public List<TrackDayInfo> days = new ArrayList<TrackDayInfo>();

    /** 从30天前的零点到明天零点 */
    public static TrackMonthInfo bulid() {
        TrackMonthInfo info = new TrackMonthInfo();
        info.end = TimeUtils.getBeginDay(1);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(info.end);
        c.add(Calendar.DAY_OF_MONTH, -31);
        info.start = c.getTimeInMillis();
        return info;
    }

    public void clearData() {
        days.clear();
    }
}
