/*
 * Draws a horizontal row of sign-in steps. Each step is a short line segment followed by a state
 * icon, with a number label above it and, for steps not yet completed, a "+n" hint beside the
 * icon. setStepNum copies the beans and precomputes the left x of each step in positions. onDraw
 * then uses drawSteps for the static row, or drawAnimatedSteps after startAnimation has been
 * called. The animated path requests frame after frame while it fills the active step's line, then
 * clears the animating flag so later draws use the static path.
 */
package com.ym.ecpark.obd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.utils.DensityUtils;
import com.ym.ecpark.model.SignInBean;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

public class SignInView extends View {

    private float lineThickness;

    /**
     * Vertical middle of the lines and icons, set in onSizeChanged from fixed dp values; it does
     * not depend on the view height.
     */
    private float centerY;

    private float lineTop, lineBottom;

    private float itemSpacing;

    private float iconSize;

    private float itemWidth;

    private List<SignInBean> signInBeans;

    /**
     * Left x of each step's line segment, one entry per bean, rebuilt by setStepNum and read by
     * both draw methods.
     */
    private List<Float> positions;

    private Paint completedLinePaint;
    private Paint lineBackgroundPaint;

    private Paint numberPaint;

    private Paint hintPaint;

    private Drawable checkedDrawable;

    private Drawable uncheckedDrawable;

    /**
     * Loaded from the same resource as uncheckedDrawable, so states -1 and 0 draw the same icon.
     */
    private Drawable emptyDrawable;

    private int stepCount = 0;

    private int whiteColor;
    private int uncompletedColor;
    private int completedColor;
    private int textColor;
    private boolean animating;
    /**
     * Runs from 0 to 600 in steps of 10, one step per animated frame.
     */
    private int animationProgress;
    private float animationStep;
    private int activeIndex;

    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        lineThickness = DensityUtils.dp2px(getContext(), 2);
        itemSpacing = DensityUtils.dp2px(getContext(), 20F);
        iconSize = DensityUtils.dp2px(getContext(), 20F);
        itemWidth = DensityUtils.dp2px(getContext(), 25);

        whiteColor = ContextCompat.getColor(getContext(), R.color.white);
        uncompletedColor = ContextCompat.getColor(getContext(), R.color.sign_line_uncompleted);
        completedColor = ContextCompat.getColor(getContext(), R.color.sign_line_completed);
        textColor = ContextCompat.getColor(getContext(), R.color.text_color);

        animating = false;
        animationProgress = 0;
        // Fill added per progress step is itemWidth / 60, so 60 steps of 10 fill exactly one
        // itemWidth; with itemWidth 25dp, each frame adds about 0.42dp.
        animationStep = (itemWidth / 600) * 10F;
        initPaints();
    }

    private void initPaints() {
        signInBeans = new ArrayList<>();
        positions = new ArrayList<>();

        lineBackgroundPaint = new Paint();
        lineBackgroundPaint.setAntiAlias(true);
        lineBackgroundPaint.setColor(whiteColor);
        lineBackgroundPaint.setStrokeWidth(2);
        lineBackgroundPaint.setStyle(Paint.Style.FILL);

        completedLinePaint = new Paint();
        completedLinePaint.setAntiAlias(true);
        completedLinePaint.setColor(completedColor);
        completedLinePaint.setStrokeWidth(2);
        completedLinePaint.setStyle(Paint.Style.FILL);

        numberPaint = new Paint();
        numberPaint.setAntiAlias(true);
        numberPaint.setColor(whiteColor);
        numberPaint.setStyle(Paint.Style.FILL);
        numberPaint.setTextSize(DensityUtils.sp2px(getContext(), 10));

        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setColor(whiteColor);
        hintPaint.setStyle(Paint.Style.FILL);
        hintPaint.setTextSize(DensityUtils.sp2px(getContext(), 10));

        checkedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_signinpoint_checked);
        uncheckedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_signinpoint_unchecked);
        emptyDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_signinpoint_unchecked);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Icons are 20dp high and their top sits 28dp below the view top, which leaves room for
        // the number text drawn 6dp above them; centerY works out to 38dp.
        centerY = DensityUtils.dp2px(getContext(), 28) + iconSize / 2;
        lineTop = (centerY - lineThickness / 2);
        lineBottom = (centerY + lineThickness / 2);
    }

    @SuppressLint("DrawAllocation")
    private void drawSteps(Canvas canvas) {
        // setStepNum always adds position 0, even for an empty list, so this check keeps
        // signInBeans.get(0) from running when there are no beans.
        if (signInBeans.size() > 0) {
            for (int i = 0; i < positions.size(); i++) {
                float offset = positions.get(i);
                // The first item is shifted by an extra 12dp
                float left = (i == 0 ? positions.get(i) + itemWidth : positions.get(i));
                // Only right is used. Item 0's line spans from its position to position +
                // itemWidth + 12dp, and every other line to position + itemWidth, so each line
                // ends exactly where its icon starts.
                float right = left + (i == 0 ? DensityUtils.dp2px(getContext(), 12) : itemWidth);
                if (signInBeans.get(i).getState() == 1) {
                    canvas.drawRect(positions.get(i), lineTop, right, lineBottom, completedLinePaint);
                } else {
                    canvas.drawRect(positions.get(i), lineTop, right, lineBottom, lineBackgroundPaint);
                }
                // The icon box starts where the line ends and is itemSpacing wide, 20dp like
                // iconSize, so it is square; for example, item 0 has its line at 0..37dp and icon
                // at 37..57dp, item 1 its line at 57..82dp and icon at 82..102dp.
                float l = offset + itemWidth + (i == 0 ? DensityUtils.dp2px(getContext(), 12) : 0);
                float r = offset + itemWidth + itemSpacing + (i == 0 ? DensityUtils.dp2px(getContext(), 12) : 0);
                Rect bounds = new Rect((int) l, (int) (centerY - iconSize / 2), (int) r, (int) (centerY + iconSize / 2));

                SignInBean signInBean = signInBeans.get(i);
                // A state other than -1, 0 or 1 draws no icon but still gets its text.
                if (signInBean.getState() == -1) {
                    emptyDrawable.setBounds(bounds);
                    emptyDrawable.draw(canvas);
                } else if (signInBean.getState() == 0) {
                    uncheckedDrawable.setBounds(bounds);
                    uncheckedDrawable.draw(canvas);
                } else if (signInBean.getState() == 1) {
                    checkedDrawable.setBounds(bounds);
                    checkedDrawable.draw(canvas);
                }

                offset = offset + itemWidth + (i == 0 ? DensityUtils.dp2px(getContext(), 12) : 0);

                // Completed steps show only the number label, in the completed color; other steps
                // also get a "+n" hint, with n = index + 1, drawn 4dp into the icon box and 4dp
                // below centerY.
                if (signInBean.getState() == 1) {
                    numberPaint.setColor(completedColor);
                    hintPaint.setColor(whiteColor);
                } else {
                    numberPaint.setColor(uncompletedColor);
                    hintPaint.setColor(textColor);
                    canvas.drawText("+" + String.valueOf(i + 1),
                            offset + DensityUtils.dp2px(getContext(), 4),
                            centerY + DensityUtils.dp2px(getContext(), 4),
                            hintPaint);
                }
                // The number label is left-aligned with the icon box, with its baseline 6dp above
                // the icon top.
                canvas.drawText(signInBean.getNumber(), offset,
                        centerY - iconSize / 2 - DensityUtils.dp2px(getContext(), 6),
                        numberPaint);
            }
        }
    }

    @SuppressLint("DrawAllocation")
    private void drawAnimatedSteps(Canvas canvas) {

        for (int i = 0; i < positions.size(); i++) {
            float left = (i == 0 ? positions.get(i) + itemWidth : positions.get(i));
            float right = left + (i == 0 ? DensityUtils.dp2px(getContext(), 12) : itemWidth);
            if (signInBeans.get(i).getState() == 1) {
                canvas.drawRect(positions.get(i), lineTop, right, lineBottom, completedLinePaint);
            } else {
                // Only the active step, and only when its bean is not already completed, is split
                // into a filled part and a white remainder.
                if (i == activeIndex) {
                    // Fill the active line up to the current animation progress
                    canvas.drawRect(positions.get(i), lineTop,
                            (i == 0 ?
                                    positions.get(i) + (animationStep * (animationProgress / 10)) + DensityUtils.dp2px(getContext(), 12)
                                    :
                                    positions.get(i) + (animationStep * (animationProgress / 10)))
                            , lineBottom, completedLinePaint);
                    // The white remainder starts where the fill ends; at progress 600 the fill
                    // equals itemWidth and the remainder is empty. For item 0 the 12dp extension
                    // is part of the fill from the first frame.
                    canvas.drawRect((i == 0 ?
                                    positions.get(i) + (animationStep * (animationProgress / 10)) + DensityUtils.dp2px(getContext(), 12)
                                    :
                                    positions.get(i) + (animationStep * (animationProgress / 10)))
                            , lineTop, right, lineBottom, lineBackgroundPaint);
                } else {
                    canvas.drawRect(positions.get(i), lineTop, right, lineBottom, lineBackgroundPaint);
                }
            }

            float offset = positions.get(i);
            float l = offset + itemWidth + (i == 0 ? DensityUtils.dp2px(getContext(), 12) : 0);
            float r = offset + itemWidth + itemSpacing + (i == 0 ? DensityUtils.dp2px(getContext(), 12) : 0);
            Rect bounds = new Rect((int) l, (int) (centerY - iconSize / 2), (int) r, (int) (centerY + iconSize / 2));

            SignInBean signInBean = signInBeans.get(i);
            // The active step switches to the checked icon and the completed text colors only on
            // the frame drawn at progress 600, whatever its bean state.
            if (i == activeIndex && animationProgress == 600) {
                checkedDrawable.setBounds(bounds);
                checkedDrawable.draw(canvas);
            } else {
                if (signInBean.getState() == -1) {
                    emptyDrawable.setBounds(bounds);
                    emptyDrawable.draw(canvas);
                } else if (signInBean.getState() == 0) {
                    uncheckedDrawable.setBounds(bounds);
                    uncheckedDrawable.draw(canvas);
                } else if (signInBean.getState() == 1) {
                    checkedDrawable.setBounds(bounds);
                    checkedDrawable.draw(canvas);
                }
            }

            offset = offset + itemWidth + (i == 0 ? DensityUtils.dp2px(getContext(), 12) : 0);

            if (signInBean.getState() == 1 || (i == activeIndex && animationProgress == 600)) {
                numberPaint.setColor(completedColor);
                hintPaint.setColor(whiteColor);
            } else {
                numberPaint.setColor(uncompletedColor);
                hintPaint.setColor(textColor);
                canvas.drawText("+" + String.valueOf(i + 1),
                        offset + DensityUtils.dp2px(getContext(), 4),
                        centerY + DensityUtils.dp2px(getContext(), 4),
                        hintPaint);
            }
            canvas.drawText(signInBean.getNumber(), offset,
                    centerY - iconSize / 2 - DensityUtils.dp2px(getContext(), 6),
                    numberPaint);
        }

        // Frames are drawn at progress 0, 10, ..., 600, which is 61 frames. After the 600 frame,
        // progress becomes 610, no further frame is requested, and the state is reset so that the
        // next run starts at 0 and later draws go through drawSteps, showing the bean states
        // again.
        animationProgress += 10;
        if (animationProgress <= 600) {
            postInvalidate();
        } else {
            animating = false;
            animationProgress = 0;
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            drawAnimatedSteps(canvas);
        } else {
            drawSteps(canvas);
        }
    }

    /**
     * Copies the beans into the view's own list and rebuilds positions. Item 0 is at 0, item 1
     * adds itemSpacing + itemWidth + 12dp (57dp), and each later item adds 45dp; for example,
     * three steps give 0, 57 and 102dp.
     */
    public void setStepNum(List<SignInBean> signInBeans) {
        if (this.signInBeans == null) return;
        this.signInBeans.clear();
        this.signInBeans.addAll(signInBeans);
        stepCount = this.signInBeans.size();
        positions.clear();
        float position = 0;
        positions.add(position);
        for (int i = 1; i < stepCount; i++) {
            position = position + itemSpacing + itemWidth + (i == 1 ? DensityUtils.dp2px(getContext(), 12) : 0);
            positions.add(position);
        }
        postInvalidate();
    }

    /**
     * Does not reset animationProgress, so a call while an animation is running only moves the
     * active index and carries on from the current progress; the fill only shows on a step whose
     * index matches.
     */
    public void startAnimation(int position) {
        this.animating = true;
        this.activeIndex = position;
        postInvalidate();
    }
}
