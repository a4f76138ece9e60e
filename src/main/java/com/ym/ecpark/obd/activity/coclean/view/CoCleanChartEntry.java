/*
 * A chart point that pairs a reading time in milliseconds with a PM2.5 value. Its x is whole hours
 * after a base time and its y is the value.
 */
package com.ym.ecpark.obd.activity.coclean.view;

import com.github.mikephil.charting.data.Entry;
import com.ym.ecpark.commons.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoCleanChartEntry extends Entry {

    private long mDateTime;
    private int mPm25;
    private String mStrTime;

    public CoCleanChartEntry(long dateTime, int pm25){
        mDateTime = dateTime;
        // The long division truncates before the float cast, so a reading 47.5 hours after the
        // base from DateUtil.getHourTime gets x = 47.
        setX((float) ((mDateTime - DateUtil.getHourTime(System.currentTimeMillis() - 48 * 3600 * 1000)) / (1 * 3600 * 1000)));
        mPm25 = pm25;
        setY(mPm25);

        // The formatted time is used only by toString; if formatting fails, mStrTime stays null.
        try {
            mStrTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mDateTime));
        }catch (Exception e){

        }
    }

    public long getDateTime() {
        return mDateTime;
    }

    @Override
    public String toString() {
        return "CoCleanChartEntry{" +
                "mDateTime=" + mDateTime +
                ", mPm25=" + mPm25 +
                ", mStrTime='" + mStrTime + '\'' +
                '}';
    }
}
