/*
 * Thin load-progress bar for a web page. updateProgress animates the bar forward when the value
 * grows and sets it at once when it does not. At 100 it fades the bar out, then hides it and
 * restores its alpha so the next load can show it again.
 */
package com.ym.ecpark.router.web.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class ProgressWidget extends FrameLayout {

    private final ProgressBar mProgressBar;

    public ProgressWidget(@NonNull Context context) {
        this(context, null);
    }

    public ProgressWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_custom_progress, this);
        mProgressBar = findViewById(R.id.web_progress_bar);
    }

    /**
     * Animation provides progress effects
     *
     * @param newProgress
     */
    public void updateProgress(int newProgress) {
        // Values below 2 are raised to 2 so a load that has just started still shows a sliver of
        // bar.
        if (newProgress < 2) {
            newProgress = 2;
            mProgressBar.setProgress(newProgress);
        } else if (newProgress > mProgressBar.getProgress()) {
            ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", newProgress);
            // The duration scales with the gap; going from 20 to 70 moves 50 points, so 50 / 100 *
            // 600 = 300 ms.
            animator.setDuration((int) ((newProgress - mProgressBar.getProgress()) / 100.0f * 600));
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } else {
            // A value equal to or lower than the current one, as when a new load restarts low, is
            // set without animation.
            mProgressBar.setProgress(newProgress);
        }
        // At 100 the fade waits 200 ms and lasts 200 ms, so the forward animation can mostly
        // finish first.
        if (newProgress == 100) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
            animator.setStartDelay(200);
            animator.setDuration(200);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressBar.setVisibility(INVISIBLE);
                    mProgressBar.setAlpha(1f);
                }
            });
            animator.start();
        } else {
            // Any value below 100 makes the bar visible again after an earlier fade.
            mProgressBar.setVisibility(VISIBLE);
        }
    }
}
