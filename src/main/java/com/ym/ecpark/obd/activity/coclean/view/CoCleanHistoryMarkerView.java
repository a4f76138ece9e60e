/*
 * A touch marker that shows the selected reading's hour and PM2.5 value in a bubble centred above
 * the point.
 */
package com.ym.ecpark.obd.activity.coclean.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.ym.ecpark.obd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoCleanHistoryMarkerView extends MarkerView {

    private TextView mTvPm25;
    private TextView mTvTime;

    public CoCleanHistoryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        initView();
    }

    private void initView() {
        mTvPm25 = findViewById(R.id.tv_pm25);
        mTvTime = findViewById(R.id.tv_date);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Only CoCleanChartEntry points carry a timestamp. Any other entry, or a formatting
        // failure, leaves the previous texts. The y value is truncated to a whole number before
        // the unit is appended.
        if (e != null && e instanceof CoCleanChartEntry){
            try {
                long dateTime = ((CoCleanChartEntry)e).getDateTime();
                String time = new SimpleDateFormat("MM.dd HH:00").format(new Date(dateTime));
                mTvTime.setText(time);

                long pm25 = (long) e.getY();
                mTvPm25.setText(pm25 + getContext().getString(R.string.unit_pm25));
            }catch (Exception exp){
            }
        }

        // The base call measures and lays out the marker, so it must run after the texts change to
        // size the bubble to them.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height; for example, a 200 by 80 px
        // marker draws at (-100, -80) from the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
