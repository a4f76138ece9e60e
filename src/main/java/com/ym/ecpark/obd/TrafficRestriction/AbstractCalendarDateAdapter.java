/*
 * Base list adapter for one calendar page: it gives the page's date list to BaseQuickAdapter as
 * its items and keeps the whole page object so subclasses can read the page's other data.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.TrafficRestriction.data.BaseDateData;
import com.ym.ecpark.obd.TrafficRestriction.data.CalendarPageData;

/**
 * 限行日期适配器
 */
public abstract class AbstractCalendarDateAdapter extends BaseQuickAdapter<BaseDateData, BaseViewHolder> {
    //当前显示月限行数据
    public CalendarPageData mCalendarPageData;

    public AbstractCalendarDateAdapter(int layoutResId, CalendarPageData calendarPageData) {
        // The items are calendarPageData.dateList; a null calendarPageData throws
        // NullPointerException here, before the field is set.
        super(layoutResId, calendarPageData.dateList);
        mCalendarPageData = calendarPageData;
    }
}
