/*
 * An x-axis renderer that draws each library label and then a short white tick at that label's x,
 * standing up from the bottom edge of the chart content.
 */
package com.ym.ecpark.obd.activity.coclean.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CoCleanHistoryXAxisRenderer extends XAxisRenderer {

    private Paint mScaleLinePaint;
    /**
     * Tick stroke width and tick length, both in pixels.
     */
    private int mScaleLineWidth = 2;
    private int mScaleLineHeight = 5;

    public CoCleanHistoryXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);

        init();
    }

    private void init() {
        mScaleLinePaint = new Paint();
        mScaleLinePaint.setColor(Color.WHITE);
        mScaleLinePaint.setStrokeWidth(mScaleLineWidth);
        mScaleLinePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);

        //画刻度
        drawScaleLine(c, x, y);
    }

    /**
     * Draws from contentBottom - 5 to contentBottom. The label's y is ignored, so the tick sits
     * just above the content edge wherever the text goes.
     */
    private void drawScaleLine(Canvas c, float x, float y) {
        c.drawLine(x, mViewPortHandler.contentBottom() - mScaleLineHeight, x, mViewPortHandler.contentBottom(), mScaleLinePaint);
    }
}
