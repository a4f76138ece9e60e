/*
 * A line chart view for PM2.5 readings over a 48-hour x axis. The constructor swaps in
 * CoCleanHistoryXAxisRenderer to add tick marks and CustomChartRenderer to draw the data, then
 * styles the chart: hour labels along the x axis, y axes and legend hidden, and a marker view on
 * touch. setDataList sorts CoCleanChartEntry points by x, wraps them in one filled bezier data set
 * and animates them in. A null or empty list clears the chart and shows a no-data text.
 */
package com.ym.ecpark.obd.activity.coclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.chart.CustomChartRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CoCleanHistoryChart extends LineChart {

    /**
     * An alias of this view, so calls through mChart and plain calls reach the same chart.
     */
    private CoCleanHistoryChart mChart = this;

    public CoCleanHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRenderer();

        initChart();
    }

    /**
     * This runs after the LineChart constructor has built the viewport handler, the x axis and the
     * left-axis transformer, which the new renderers take; it replaces the default x-axis and data
     * renderers.
     */
    private void initRenderer() {
        mXAxisRenderer = new CoCleanHistoryXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mRenderer = new CustomChartRenderer(this, mAnimator, mViewPortHandler);

    }

    private void initChart() {
        MarkerView markerView = new CoCleanHistoryMarkerView(getContext(), R.layout.markerview_coclean_history);
        mChart.setNoDataText("");
        mChart.setNoDataTextColor(Color.WHITE);

        markerView.setChartView(this); // For bounds control
        markerView.setOffset(0, 100);
        mChart.setMarker(markerView); // Set the marker to the chart

        mChart.setDrawGridBackground(false);

        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        // Touch and drag stay on so the highlight and marker can follow the finger. Scaling is
        // off, so the view never zooms.
        mChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        mChart.setBorderWidth(0);
        mChart.setDrawBorders(false);

        mChart.setMinOffset(0);
        // The extra offsets leave room below the content for labels and ticks, and on the right
        // for the last label.
        mChart.setExtraBottomOffset(25);
        mChart.setExtraRightOffset(20);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setCenterAxisLabels(false);

        xAxis.setLabelCount(6, false);
        xAxis.setYOffset(10);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setTextSize(12);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // This range matches CoCleanChartEntry x values, which count hours from a base 48 hours
        // back, so entries outside 1..48 fall off the visible axis.
        xAxis.setAxisMinimum(1);
        xAxis.setAxisMaximum(48);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // This turns an axis position into hours before now. Value 48 gives index 0, the
                // current time; value 30 gives 18 hours back. Labels use the clock at draw time,
                // not the entries' timestamps.
                int index = (int) (48 - value);

                String time = "";
                try {
                    time = new SimpleDateFormat("MM.dd HH:00").format(new Date(getHourInterval(0 - index)));
                }catch (Exception e){
                }
                return time;
            }
        });

        mChart.getAxisLeft().setEnabled(false);

        mChart.getAxisRight().setEnabled(false);

        mChart.getLegend().setEnabled(false);
    }

    /**
     * Returns the current time shifted by offsetHour hours; Calendar.add handles day and month
     * rollover for negative offsets.
     */
    private long getHourInterval(int offsetHour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, offsetHour);
        return calendar.getTimeInMillis();
    }

    public void setDataList(List<CoCleanChartEntry> list) {
        // Clearing the data, setting the no-data text, then notifying and invalidating makes the
        // chart redraw blank with the message instead of keeping old points.
        if (list == null || list.isEmpty()) {
            mChart.setData(null);
            mChart.setNoDataText(getContext().getString(R.string.chart_no_data));
            mChart.notifyDataSetChanged();
            invalidate();
            return;
        }

        //整理数据
        List<Entry> chartList = new ArrayList<>();
        for (CoCleanChartEntry entry : list) {
            chartList.add(entry);
        }

        // The line data set expects entries in ascending x order for drawing and touch lookup, so
        // readings are sorted by hour index. Collections.sort is stable, so equal x values keep
        // their input order.
        Collections.sort(chartList, new Comparator<Entry>() {
            @Override
            public int compare(Entry o1, Entry o2) {
                if (o1 == null || o2 == null){
                    return 0;
                }

                if (o1.getX() < o2.getX()){
                    return  -1;
                }else if(o1.getX() > o2.getX()){
                    return  1;
                }else {
                    return 0;
                }
            }
        });

        LineDataSet set1;
        set1 = new LineDataSet(chartList, "");
        set1.setDrawIcons(false);
        set1.disableDashedHighlightLine();
        set1.disableDashedLine();

        // lines and points
        set1.setColor(getContext().getResources().getColor(R.color.white90));
        set1.setCircleColor(Color.WHITE);
        set1.setCircleRadius(2f);

        // line thickness
        set1.setLineWidth(2f);

        set1.setDrawCircleHole(false);

        // set the filled area
        set1.setDrawFilled(true);

        set1.setDrawValues(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setHighLightColor(getContext().getResources().getColor(R.color.white30));
        set1.setHighlightLineWidth(3);

        // The line is smoothed between points. The fill under it is a drawable on API 18 and
        // above, and a flat translucent color below that.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only on api level 18 and above
            set1.setFillDrawable(getResources().getDrawable(R.drawable.fade_red));
        } else {
            set1.setFillColor(0x99fff49c);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        // set data
        mChart.setData(data);
        mChart.notifyDataSetChanged();
        invalidate();
        // Reveals the line from left to right over one second.
        mChart.animateX(1000, Easing.EasingOption.EaseInCubic);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
