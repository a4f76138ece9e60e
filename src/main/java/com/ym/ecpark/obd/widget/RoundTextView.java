/*
 * A text view that paints its own background shape before the text. The shape is a circle, a
 * rounded rectangle with one dp corner and optional square corners, or a path with four separate
 * pixel radii, and each can have a border. draw picks the first of these that applies, in that
 * order, then calls super.draw so the text lands on top. The constructor reads the shape from XML,
 * and setters change fill, border and corners. The per-corner path is cached and rebuilt only when
 * pathDirty is set, which size changes, setBorderWidth and the four-radius setCorner do.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ym.ecpark.commons.utils.DensityUtils;
import com.ym.ecpark.obd.R;

public class RoundTextView extends AppCompatTextView {

    /**
     * Uniform corner radius in dp, converted at draw time. Any value above 0 selects the
     * rounded-rectangle mode, which draw checks before cornerRadii.
     */
    private float corner;
    /**
     * Border width in dp, converted to pixels wherever it is used as a stroke width or an inset.
     */
    private float borderWidth;
    private int borderColor,fillColor;
    private boolean isCircle = false,isWithBorder;
    private boolean pathDirty = true;
    /**
     * Bits for the corners kept round in the uniform-corner mode: 0x1 top-left, 0x2 top-right, 0x4
     * bottom-left and 0x8 bottom-right, matching where draw places its square overlays. The
     * default 0xF keeps all four round.
     */
    private int cornerFlag = 0xF;
    private final Path path = new Path();
    /**
     * Per-corner radii in pixels, as x/y pairs in Path.addRoundRect order. It stays null until the
     * four-radius setCorner runs.
     */
    private float[] cornerRadii = null;


    public RoundTextView(Context context) {
        this(context, null);
    }
    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float topLeftRadius = 0;
        float topRightRadius = 0;
        float bottomLeftRadius = 0;
        float bottomRightRadius = 0;


        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
            if (mTypedArray != null) {
                int indexCount = mTypedArray.getIndexCount();
                for (int i = 0; i < indexCount; i++) {
                    int index = mTypedArray.getIndex(i);
                    switch (index) {
                        case R.styleable.RoundTextView_rtvIsCircle:
                            isCircle =  mTypedArray.getBoolean(R.styleable.RoundTextView_rtvIsCircle,false);
                            break;
                        case R.styleable.RoundTextView_rtvBackground:
                            fillColor =  mTypedArray.getColor(index,getResources().getColor(android.R.color.black));
                            break;
                        case R.styleable.RoundTextView_rtvBorderColor:
                            borderColor =  mTypedArray.getColor(R.styleable.RoundTextView_rtvBorderColor, 0xff000000);
                            break;
                        case R.styleable.RoundTextView_rtvIsWithBorder:
                            isWithBorder =  mTypedArray.getBoolean(R.styleable.RoundTextView_rtvIsWithBorder,false);
                            break;
                        case R.styleable.RoundTextView_rtvCornerSize:
                            corner =  mTypedArray.getFloat(R.styleable.RoundTextView_rtvCornerSize,0f);
                            break;
                        case R.styleable.RoundTextView_rtvBorderWidth:
                            borderWidth =  mTypedArray.getFloat(R.styleable.RoundTextView_rtvBorderWidth, DensityUtils.dp2px(context, 2));
                            break;
                        case R.styleable.RoundTextView_rtvLeftTopRadius:
                            // Per-corner radii are dimension attributes, so they arrive in pixels,
                            // unlike corner and borderWidth, which are dp.
                            topLeftRadius = mTypedArray.getDimensionPixelSize(index, 0);
                            break;
                        case R.styleable.RoundTextView_rtvRightTopRadius:
                            topRightRadius = mTypedArray.getDimensionPixelSize(index, 0);

                            break;
                        case R.styleable.RoundTextView_rtvLeftBottomRadius:
                            bottomLeftRadius = mTypedArray.getDimensionPixelSize(index, 0);

                            break;
                        case R.styleable.RoundTextView_rtvRightBottomRadius:
                            bottomRightRadius = mTypedArray.getDimensionPixelSize(index, 0);
                            break;
                    }
                }
                mTypedArray.recycle();
            }
        }

        // With no uniform corner, cornerRadii is always built, even when all four are 0. The path
        // mode then becomes active, and all-zero radii fill a square-cornered rectangle.
        if (corner <= 0) {
            setCorner(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }


    }

    /**
     * Rebuilds the rounded-corner path inset by the border width when it is
     * marked dirty.
     */
    private void updatePath() {
        // The cached path is reused until something marks it dirty, so repeated draws at the same
        // size and radii skip the rebuild.
        if (pathDirty) {
            path.reset();
            // Account for the border
            RectF bounds = new RectF(DensityUtils.dp2px(getContext(), borderWidth), DensityUtils.dp2px(getContext(), borderWidth), getMeasuredWidth() - DensityUtils.dp2px(getContext(), borderWidth), getMeasuredHeight() - DensityUtils.dp2px(getContext(), borderWidth));
            // The bounds are inset on each side by the border width in pixels. The border stroke,
            // centred on that edge with the same width, keeps its outer half inside the view.
            path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            pathDirty = false;
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // Circle mode ignores corner and cornerRadii entirely.
        if (isCircle) {
            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Paint borderMaskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            maskPaint.setAntiAlias(true);
            maskPaint.setDither(true);
            maskPaint.setColor(fillColor);
            if (isWithBorder) {
                borderMaskPaint.setStyle(Paint.Style.STROKE);
                borderMaskPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), borderWidth));
                borderMaskPaint.setAntiAlias(true);
                borderMaskPaint.setDither(true);
                borderMaskPaint.setColor(borderColor);
                // Both circles share one radius. The fill, drawn second, covers the inner half of
                // the border stroke. A 100x60 view with a 1dp border at density 2 gives radius 30
                // - 2 = 28.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2 - DensityUtils.dp2px(getContext(), borderWidth), borderMaskPaint);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2 - DensityUtils.dp2px(getContext(), borderWidth), maskPaint);
            } else {
                // The radius comes from the shorter side, so on a non-square view the circle fits
                // within the view.
                float cornerRadius = Math.min(getWidth(),getHeight())/2;
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, cornerRadius, maskPaint);
            }
        }else if (corner>0) {


            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Paint borderMaskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Fill and border share this rectangle, inset by the border width so the stroke fits.
            // Without a border it is replaced below by the full view bounds.
            RectF background = new RectF(DensityUtils.dp2px(getContext(), borderWidth), DensityUtils.dp2px(getContext(), borderWidth), getMeasuredWidth() - DensityUtils.dp2px(getContext(), borderWidth), getMeasuredHeight() - DensityUtils.dp2px(getContext(), borderWidth));
            if (isWithBorder) {
                borderMaskPaint.setStyle(Paint.Style.STROKE);
                borderMaskPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), borderWidth));
                borderMaskPaint.setAntiAlias(true);
                borderMaskPaint.setDither(true);
                borderMaskPaint.setColor(borderColor);
                canvas.drawRoundRect(background,DensityUtils.dp2px(getContext(), corner) , DensityUtils.dp2px(getContext(), corner) , borderMaskPaint);

                int flags = cornerFlag ^ 0xF;
                float radius = corner*2+5;
                if ((flags & 0x1) != 0) {
                    canvas.drawRect(0, 0, radius, radius, maskPaint);
                }
                if ((flags & 0x2) != 0) {
                    canvas.drawRect(background.right - radius, 0, background.right, radius, maskPaint);
                }
                if ((flags & 0x4) != 0) {
                    canvas.drawRect(0, background.bottom - radius, radius, background.bottom, maskPaint);
                }
                if ((flags & 0x8) != 0) {
                    canvas.drawRect(background.right - radius, background.bottom - radius, background.right, background.bottom, maskPaint);
                }


            } else {
                background = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
            }

            maskPaint.setAntiAlias(true);
            maskPaint.setDither(true);
            maskPaint.setColor(fillColor);


            // The fill is drawn after the border, so it covers the inner half of the stroke and
            // leaves a ring half the border width wide.
            canvas.drawRoundRect(background, DensityUtils.dp2px(getContext(), corner), DensityUtils.dp2px(getContext(), corner), maskPaint);

            // Square off the corners not selected in cornerFlag
            int flags = cornerFlag ^ 0xF;
            // Each square reaches 2 * corner + 5 dp in from its corner, past the rounded part, so
            // corner 4 gives 13dp. cornerFlag 0x3 gives flags 0xC, so only the two bottom corners
            // are squared.
            float radius = DensityUtils.dp2px(getContext(), corner*2+5);
            if ((flags & 0x1) != 0) {
                canvas.drawRect(0, 0, radius, radius, maskPaint);
            }
            if ((flags & 0x2) != 0) {
                canvas.drawRect(background.right - radius, 0, background.right, radius, maskPaint);
            }
            if ((flags & 0x4) != 0) {
                canvas.drawRect(0, background.bottom - radius, radius, background.bottom, maskPaint);
            }
            if ((flags & 0x8) != 0) {
                canvas.drawRect(background.right - radius, background.bottom - radius, background.right, background.bottom, maskPaint);
            }
        } else if(cornerRadii != null) {
            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            maskPaint.setAntiAlias(true);
            maskPaint.setDither(true);
            maskPaint.setColor(fillColor);

            Paint borderMaskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            borderMaskPaint.setStyle(Paint.Style.STROKE);
            borderMaskPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), borderWidth));
            borderMaskPaint.setAntiAlias(true);
            borderMaskPaint.setDither(true);
            borderMaskPaint.setColor(borderColor);

            // Rebuilds the path only if dirty, then fills it. When the border is on, it is stroked
            // over the fill along the same path.
            updatePath();
            canvas.drawPath(path,maskPaint);

            if(isWithBorder){
                canvas.drawPath(path,borderMaskPaint);
            }

        }
        // Runs after the custom shapes so the text is painted over them. A background drawable set
        // on the view is also painted in this call, above those shapes.
        super.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path bounds come from the measured size, so a new size forces a rebuild on the next
        // draw.
        pathDirty = true;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden to change the custom fill colour rather than install a rectangular view
        // background.
        this.fillColor = color;
        invalidate();
    }
    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }
    /**
     * Marks the path dirty and redraws, so the per-corner path picks up the new inset.
     */
    public void setBorderWidth(float width) {
        this.borderWidth = width;
        pathDirty = true;
        invalidate();
    }
    /**
     * A value above 0 switches to the uniform-corner mode even if cornerRadii is set, because draw
     * checks corner first.
     */
    public void setCorner(float corner) {
        this.corner = corner;
        invalidate();
    }
    public void setCornerFlag(int cornerFlag) {
        this.cornerFlag = cornerFlag;
        invalidate();
    }
    /**
     * Neither flag setter redraws, so the change appears on the next draw.
     */
    public void setIsCirCle(boolean isCircle){
        this.isCircle = isCircle;
    }
    public void setIsWithBorder(boolean withBorder){
        this.isWithBorder = withBorder;
    }
    public void setCorner(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {

        // Builds a new array on each call and marks the cached path dirty, so the next draw
        // rebuilds it with these radii.
        this.cornerRadii = new float[]{0,0,0,0,0,0,0,0};
        cornerRadii[0] = cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = cornerRadii[3] = topRightRadius;
        cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
        cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
        pathDirty = true;
        invalidate();
    }

}
