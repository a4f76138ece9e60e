// Stand-in for MPAndroidChart 3.0 (not served, own small implementation): an axis: its range, label count, line and label switches, and value formatter.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    private IAxisValueFormatter mAxisValueFormatter;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawLabels = true;
    private boolean mCenterAxisLabels;
    private int mLabelCount = 6;
    private int mAxisLineColor = Color.GRAY;
    private Float mCustomMin;
    private Float mCustomMax;
    public float mAxisMinimum;
    public float mAxisMaximum;

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = max;
    }

    /** Sets the shown range: the custom bounds where set, else the data's. */
    public void calculate(float dataMin, float dataMax) {
        mAxisMinimum = mCustomMin != null ? mCustomMin : dataMin;
        mAxisMaximum = mCustomMax != null ? mCustomMax : dataMax;
        if (mAxisMaximum == mAxisMinimum) {
            mAxisMaximum += 1f;
            mAxisMinimum -= 1f;
        }
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            mAxisValueFormatter = (value, axis) -> value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
        }
        return mAxisValueFormatter;
    }
}
