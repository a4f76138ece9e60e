// Stand-in for MPAndroidChart 3.0 (not served, own small implementation): draws a chart's data and its highlight.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer extends Renderer {
    protected ChartAnimator mAnimator;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mAnimator = animator;
    }

    public abstract void drawData(Canvas c);

    /** Returns the pixel position of the highlighted entry, or null if none is drawn. */
    public abstract float[] drawHighlighted(Canvas c, Highlight highlight);
}
