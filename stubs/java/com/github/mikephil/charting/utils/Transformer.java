// Stand-in for MPAndroidChart 3.0 (not served, own small implementation): maps chart values (x, y) to pixels in the content rectangle.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private final Matrix valueToPixel = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** The value range [xMin, xMin+deltaX] × [yMin, yMin+deltaY] fills the content rectangle, y upwards. */
    public void prepareMatrix(float xMin, float deltaX, float yMin, float deltaY) {
        float scaleX = viewPortHandler.contentWidth() / (deltaX == 0 ? 1 : deltaX);
        float scaleY = viewPortHandler.contentHeight() / (deltaY == 0 ? 1 : deltaY);
        valueToPixel.reset();
        valueToPixel.postTranslate(-xMin, -yMin);
        valueToPixel.postScale(scaleX, -scaleY);
        valueToPixel.postTranslate(viewPortHandler.contentLeft(), viewPortHandler.contentBottom());
    }

    public void pathValueToPixel(Path path) {
        path.transform(valueToPixel);
    }

    public void pointValuesToPixel(float[] pts) {
        valueToPixel.mapPoints(pts);
    }

    public float[] pixelsToValue(float[] pixels) {
        Matrix inverse = new Matrix();
        valueToPixel.invert(inverse);
        inverse.mapPoints(pixels);
        return pixels;
    }
}
