/*
 * Holds one day's date text and whether CustomCalendar.setExtendData should show its red dot.
 */
package com.ym.ecpark.obd.widget.calendarpicker;

public final class CalenderExtendData {

    // yyyy-MM-dd
    public String date;
    public boolean isShowRed = false;
}
