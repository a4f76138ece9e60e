/*
 * Clips itself and its children to a rounded rectangle whose corner radii come from the
 * RoundLayout attributes or from setRadius. The constructor reads the attributes and then applies
 * either the positive RoundRadius to all corners or the four single-corner values. Both setters
 * write radiusArray and invalidate, and draw rebuilds a path from that array each pass and clips
 * the canvas before drawing as usual.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class RoundFrameLayout extends FrameLayout {
    /**
     * Four x/y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect reads; each pair holds equal values, so every corner is a circular arc.
     */
    private float[] radiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Set only from RoundRadius in the constructor; the setRadius methods leave it unchanged.
     */
    private float mRadius = 0;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float leftTopRadius = 0;
        float rightTopRadius = 0;
        float rightBottomRadius = 0;
        float leftBottomRadius = 0;
        // Without attributes, as when built from code, every radius stays 0 and no corner is
        // rounded until a setter runs.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
            if (typedArray != null) {
                int n = typedArray.getIndexCount();
                // 从自定义属性文件中取出所需要的属性值
                for (int i = 0; i < n; i++) {
                    int attr = typedArray.getIndex(i);
                    switch (attr) {
                        // RoundRadius is the uniform radius. The single corners come in the
                        // styleable's order, which differs from the clockwise order of
                        // radiusArray.
                        case R.styleable.RoundLayout_RoundRadius:
                            // getDimensionPixelSize rounds to whole pixels: 3.3 dp at density 2 is
                            // 6.6, stored as 7.
                            mRadius = (float) typedArray.getDimensionPixelSize(attr, 0);
                            break;
                        case R.styleable.RoundLayout_leftBottomRadius:
                            leftBottomRadius = (float) typedArray.getDimensionPixelSize(attr, 0);
                            break;
                        case R.styleable.RoundLayout_leftTopRadius:
                            leftTopRadius = (float) typedArray.getDimensionPixelSize(attr, 0);
                            break;
                        case R.styleable.RoundLayout_rightBottomRadius:
                            rightBottomRadius = (float) typedArray.getDimensionPixelSize(attr, 0);
                            break;
                        case R.styleable.RoundLayout_rightTopRadius:
                            rightTopRadius = (float) typedArray.getDimensionPixelSize(attr, 0);
                            break;
                    }
                }
                typedArray.recycle();
            }
        }
        // A positive RoundRadius overrides the single corners: RoundRadius 8 dp with leftTopRadius
        // 4 dp rounds all four corners at 8 dp; RoundRadius 0 uses the single corners.
        if (mRadius > 0) {
            setRadius(mRadius);
        } else {
            setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
        }

    }

    public void draw(Canvas canvas) {
        Path path = new Path();
        // The rectangle uses the measured size, and because the clip is set before super.draw it
        // shapes the background and the children.
        path.addRoundRect(new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight()), radiusArray, Path.Direction.CW);
        canvas.clipPath(path);
        super.draw(canvas);

    }

    public void setRadius(float radius) {
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = radius;
        }
        invalidate();
    }

    /**
     * @param leftTopRadius     左上角
     * @param rightTopRadius    右上角
     * @param rightBottomRadius 右下角
     * @param leftBottomRadius  左下角
     */
    public void setRadius(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        radiusArray[0] = leftTopRadius;
        radiusArray[1] = leftTopRadius;
        radiusArray[2] = rightTopRadius;
        radiusArray[3] = rightTopRadius;
        radiusArray[4] = rightBottomRadius;
        radiusArray[5] = rightBottomRadius;
        radiusArray[6] = leftBottomRadius;
        radiusArray[7] = leftBottomRadius;
        invalidate();
    }


}
