// Stand-in for MPAndroidChart 3.0 (not served, own small implementation): draws each data set as a line (straight, stepped or smoothed) through its entries, with fill, circles and the highlight line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected LineDataProvider mChart;
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        Transformer trans = mChart.getTransformer();
        for (ILineDataSet dataSet : data.getDataSets()) {
            if (dataSet.getEntryCount() < 1) {
                continue;
            }
            mXBounds.set(mChart, dataSet);
            Path line = linePath(dataSet);
            if (dataSet.isDrawFilledEnabled() && mXBounds.range > 0) {
                drawCubicFill(c, dataSet, new Path(line), trans, mXBounds);
            }
            trans.pathValueToPixel(line);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(dataSet.getColor());
            mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
            c.drawPath(line, mRenderPaint);
            if (dataSet.isDrawCirclesEnabled()) {
                drawCircles(c, dataSet, trans);
            }
        }
    }

    /** The line through the entries in view, in value space. */
    private Path linePath(ILineDataSet dataSet) {
        Path path = new Path();
        float phaseY = mAnimator.getPhaseY();
        Entry prev = dataSet.getEntryForIndex(mXBounds.min);
        path.moveTo(prev.getX(), prev.getY() * phaseY);
        for (int i = mXBounds.min + 1; i <= mXBounds.min + mXBounds.range; i++) {
            Entry cur = dataSet.getEntryForIndex(i);
            LineDataSet.Mode mode = dataSet.getMode();
            if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(cur.getX(), prev.getY() * phaseY);
                path.lineTo(cur.getX(), cur.getY() * phaseY);
            } else if (mode == LineDataSet.Mode.LINEAR) {
                path.lineTo(cur.getX(), cur.getY() * phaseY);
            } else {
                float midX = prev.getX() + (cur.getX() - prev.getX()) / 2f;
                path.cubicTo(midX, prev.getY() * phaseY, midX, cur.getY() * phaseY, cur.getX(), cur.getY() * phaseY);
            }
            prev = cur;
        }
        return path;
    }

    private void drawCircles(Canvas c, ILineDataSet dataSet, Transformer trans) {
        float[] point = new float[2];
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = mXBounds.min; i <= mXBounds.min + mXBounds.range; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            point[0] = e.getX();
            point[1] = e.getY() * mAnimator.getPhaseY();
            trans.pointValuesToPixel(point);
            mRenderPaint.setColor(dataSet.getCircleColor());
            c.drawCircle(point[0], point[1], dataSet.getCircleRadius(), mRenderPaint);
            if (dataSet.isDrawCircleHoleEnabled()) {
                mRenderPaint.setColor(Color.WHITE);
                c.drawCircle(point[0], point[1], dataSet.getCircleRadius() / 2f, mRenderPaint);
            }
        }
    }

    /** Closes the line (value space) down to the fill line and fills it. */
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {
        float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min + bounds.range).getX(), fillMin);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min).getX(), fillMin);
        spline.close();
        trans.pathValueToPixel(spline);
        Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            drawFilledPath(c, spline, drawable);
        } else {
            drawFilledPath(c, spline, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
        drawable.draw(c);
        c.restoreToCount(save);
    }

    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((fillAlpha << 24) | (fillColor & 0xFFFFFF));
        c.drawPath(filledPath, paint);
    }

    @Override
    public float[] drawHighlighted(Canvas c, Highlight highlight) {
        LineData data = mChart.getLineData();
        if (data == null || highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return null;
        }
        ILineDataSet dataSet = data.getDataSetByIndex(highlight.getDataSetIndex());
        float[] point = {highlight.getX(), highlight.getY() * mAnimator.getPhaseY()};
        mChart.getTransformer().pointValuesToPixel(point);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dataSet.getHighLightColor());
        paint.setStrokeWidth(dataSet.getHighlightLineWidth());
        if (dataSet.isVerticalHighlightIndicatorEnabled()) {
            c.drawLine(point[0], mViewPortHandler.contentTop(), point[0], mViewPortHandler.contentBottom(), paint);
        }
        if (dataSet.isHorizontalHighlightIndicatorEnabled()) {
            c.drawLine(mViewPortHandler.contentLeft(), point[1], mViewPortHandler.contentRight(), point[1], paint);
        }
        return point;
    }

    /** Draws straight onto the chart's canvas, so there is no cached bitmap to free. */
    public void releaseBitmap() {
    }
}
