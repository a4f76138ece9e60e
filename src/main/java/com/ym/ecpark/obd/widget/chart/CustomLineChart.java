/*
 * Line chart that installs CustomChartRenderer during init, so a baseline set through setBottomY
 * reaches its cubic fill. It gives that renderer its line data through LineDataProvider and
 * releases the renderer's bitmap when the view is detached.
 */
package com.ym.ecpark.obd.widget.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.DataRenderer;

public class CustomLineChart extends BarLineChartBase<LineData> implements LineDataProvider  {

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init and replaces the renderer set up there, with this chart as the
        // data provider.
        mRenderer = new CustomChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setBottomY(float bottomY) {
        DataRenderer renderer = this.mRenderer;
        // Does nothing if the renderer is another type; nothing here triggers a redraw.
        if (renderer != null && renderer instanceof CustomChartRenderer) {
            ((CustomChartRenderer) renderer).setBottomY(bottomY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        DataRenderer renderer = this.mRenderer;
        // The bitmap is released before the base detach handling runs.
        if (renderer != null && renderer instanceof CustomChartRenderer) {
            ((CustomChartRenderer) renderer).releaseBitmap();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public LineData getLineData() {
        return mData;
    }
}
