/*
 * Holds one page of a calendar: the year, the month, a weekday label and the list of day entries
 * shown on that page.
 */
package com.ym.ecpark.obd.TrafficRestriction.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalendarPageData implements Serializable{
    public int year;
    public String dayOfWeek;
	public int month;
    /**
     * Starts as an empty list rather than null, so code can add days to it without checking for
     * null first.
     */
    public List<BaseDateData> dateList = new ArrayList<>();

    public CalendarPageData() {
    }

    @Override
    public String toString() {
        // Prints dateList through the list's own toString, which prints each day entry in turn.
        return "CalendarPageData{" +
                "year=" + year +
                ", dayOfWeek='" + dayOfWeek + '\'' +
                ", month=" + month +
                ", dateList=" + dateList +
                '}';
    }
}
