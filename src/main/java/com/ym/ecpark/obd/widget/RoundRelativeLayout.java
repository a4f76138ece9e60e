/*
 * A RelativeLayout whose background and children are clipped to a rounded rectangle. The
 * constructor reads a uniform radius and four per-corner radii from XML, and a positive uniform
 * radius overrides the corner values. Both setters fill the eight-value radii array and request a
 * redraw. draw clips the canvas to that shape before anything is painted.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class RoundRelativeLayout extends RelativeLayout {

    /**
     * Radii are stored as x/y pairs in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left. All zeros gives square corners.
     */
    private float radii[] = {0,0,0,0,0,0,0,0};
    private float radius = 0;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float topLeftRadius = 0;
        float topRightRadius = 0;
        float bottomLeftRadius = 0;
        float bottomRightRadius = 0;

        // Without attributes every radius stays 0, and the four-value setRadius below installs
        // square corners.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
            if (typedArray != null) {
                int indexCount = typedArray.getIndexCount();
                for (int i = 0; i < indexCount; i++) {
                    int index = typedArray.getIndex(i);
                    switch (index) {
                        case R.styleable.RoundLayout_RoundRadius:
                            // Dimension attributes are converted to whole pixels, so every radius
                            // here is in pixels.
                            radius = typedArray.getDimensionPixelSize(index, 0);
                            break;
                        case R.styleable.RoundLayout_leftBottomRadius:
                            bottomLeftRadius = typedArray.getDimensionPixelSize(index, 0);
                            break;
                        case R.styleable.RoundLayout_leftTopRadius:
                            topLeftRadius = typedArray.getDimensionPixelSize(index, 0);
                            break;
                        case R.styleable.RoundLayout_rightBottomRadius:
                            bottomRightRadius = typedArray.getDimensionPixelSize(index, 0);
                            break;
                        case R.styleable.RoundLayout_rightTopRadius:
                            topRightRadius = typedArray.getDimensionPixelSize(index, 0);
                            break;
                    }
                }
                typedArray.recycle();
            }
        }

        if (radius > 0) {
            setRadius(radius);
        } else {
            setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }
    }

    /**
     * 按圆角路径裁剪绘制区域
     */
    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The clip path is rebuilt on every draw from the measured size, so it follows size
        // changes with no cached state.
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.clipPath(path);
        // super.draw runs after the clip, so the background, children and foreground all stay
        // inside the rounded shape.
        super.draw(canvas);
    }

    /**
     * Putting the same value in all eight slots gives four equal circular corners.
     */
    public void setRadius(float radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        invalidate();
    }

    public void setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
        invalidate();
    }
}
