// Stand-in for MPAndroidChart 3.0 (not served, own small implementation): what a line renderer reads from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Transformer;

public interface LineDataProvider {
    LineData getLineData();

    Transformer getTransformer();

    float getXChartMin();

    float getXChartMax();

    float getYChartMin();

    float getYChartMax();
}
