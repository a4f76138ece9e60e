/*
 * Fills the area under a cubic line down to a baseline in data units. The chart passes that
 * baseline in through setBottomY. drawCubicFill closes the spline it is given, converts it to
 * pixels and paints it.
 */
package com.ym.ecpark.obd.widget.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomChartRenderer extends LineChartRenderer {

    /**
     * Only negative values are used, so the default 0 leaves the fill formatter in charge of the
     * baseline.
     */
    private float bottomY;

    public CustomChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setBottomY(float bottomY) {
        this.bottomY = bottomY;
    }

    /**
     * 绘制填充
     */
    @Override
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans,
            BarLineScatterCandleBubbleRenderer.XBounds bounds) {
        final float bottomY;
        // Zero or positive values fall back to the formatter; for example, bottomY -10 closes the
        // fill at y = -10.
        if (this.bottomY < 0) {
            bottomY = this.bottomY;
        }else {
            bottomY = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        }
        // Still in data units: drop from the last visible entry (min + range) to the baseline,
        // then run back under the first one, so closing encloses the area under the curve.
        spline.lineTo(dataSet.getEntryForIndex(bounds.min + bounds.range).getX(), bottomY);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min).getX(), bottomY);
        spline.close();
        // Conversion must follow closing, because the baseline points were added in data units.
        trans.pathValueToPixel(spline);
        final Drawable drawable = dataSet.getFillDrawable();
        // A fill drawable takes precedence over the fill colour and alpha.
        if (drawable != null) {
            drawFilledPath(c, spline, drawable);
        } else {
            drawFilledPath(c, spline, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

}
