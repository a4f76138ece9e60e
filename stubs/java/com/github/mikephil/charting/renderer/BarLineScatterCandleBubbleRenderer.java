// Stand-in for MPAndroidChart 3.0 (not served, own small implementation): a data renderer with the range of entries in view.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected final XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** Entry indexes min..min+range are inside the chart's x range (range shrinks with the animation phase). */
    public class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet dataSet) {
            int count = dataSet.getEntryCount();
            min = 0;
            while (min < count - 1 && dataSet.getEntryForIndex(min).getX() < chart.getXChartMin()) {
                min++;
            }
            max = count - 1;
            while (max > min && dataSet.getEntryForIndex(max).getX() > chart.getXChartMax()) {
                max--;
            }
            range = (int) ((max - min) * mAnimator.getPhaseX());
        }
    }
}
