/*
 * Paints its bounds with a top-to-bottom two-color gradient and, through smoothTo, fades both
 * colors to new values over one second. smoothTo starts a value animator whose updates blend the
 * old and new colors and request a redraw, and draw paints whatever colors the animator last
 * wrote.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CoCleanMainDrawable extends Drawable {

    private int mDuration = 1000;

    /**
     * Colors drawn at the top and bottom edges; both start at -1, which is where the first
     * smoothTo fades from.
     */
    private int mCurrentTop = -1;
    private int mCurrentBottom = -1;

    private ValueAnimator mAnimator;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds == null){
            return;
        }
        // A fresh gradient is built on every draw, so the colors painted are the ones last written
        // by the animator.
        int[] colors = {mCurrentTop, mCurrentBottom};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setBounds(bounds);
        gd.draw(canvas);
    }

    public void smoothTo(int newTop, int newBottom){
        // Nothing runs when both targets equal the colors already shown, so repeated calls with
        // the same pair leave a finished fade alone.
        if (mCurrentTop == newTop && mCurrentBottom == newBottom){
            return;
        }
        startAni(mCurrentTop, newTop, mCurrentBottom, newBottom);
    }

    private void startAni(int oldTop, int newTop, int oldBottom, int newBottom){
        // Cancelling the running fade fires its cancel callback, which snaps the colors to that
        // fade's own targets. The new fade still starts from the mid-way colors that smoothTo
        // passed in, and its updates overwrite that snap.
        if (mAnimator != null){
            mAnimator.cancel();
            mAnimator = null;
        }
        mAnimator = ValueAnimator.ofFloat(0, 1.0f);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                ArgbEvaluator evaluator = new ArgbEvaluator();
                // ArgbEvaluator blends each channel separately: at progress 0.5, every channel
                // lies halfway between its old and new value.
                int currentTop = (int) evaluator.evaluate(progress, oldTop, newTop);
                int currentBottom = (int) evaluator.evaluate(progress, oldBottom, newBottom);

                mCurrentTop = currentTop;
                mCurrentBottom = currentBottom;

                invalidateSelf();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentTop = newTop;
                mCurrentBottom = newBottom;
                mAnimator = null;
                invalidateSelf();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentTop = newTop;
                mCurrentBottom = newBottom;
                mAnimator = null;
                invalidateSelf();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator.start();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
