/*
 * A layout that sizes its ring images, circle container and toolbar margin by whether the device
 * navigation bar is showing. Sizing runs once the children are inflated and again on each size
 * change. Each run records the bar state and schedules a check 50 ms later, which repeats the
 * sizing if the state has changed by then. When a run sees a new state, it also posts a relayout
 * of the ring container. Sizing does nothing unless the context is an Activity.
 */
package com.ym.ecpark.obd.activity.coclean.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ym.ecpark.commons.utils.DeviceUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;

public class CoCleanMainLayout extends LinearLayout {

    private ImageView mIvRing1;
    private ImageView mIvRing2;
    private ImageView mIvRing3;
    private View mRlRing;
    private View mRlCircle;
    private View mRlToolbar;

    /**
     * The navigation bar state from the last sizing run. It starts false, so a first run with the
     * bar visible counts as a change.
     */
    private boolean mIsNavigationBarShow;

    /**
     * Bound to the main looper, so the delayed check and relayout run on the UI thread, where
     * layout params may be changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public CoCleanMainLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView() {
        mRlRing = findViewById(R.id.rl_ring);
        mIvRing1 = findViewById(R.id.iv_ring1);
        mIvRing2 = findViewById(R.id.iv_ring2);
        mIvRing3 = findViewById(R.id.iv_ring3);
        mRlCircle = findViewById(R.id.rl_circle);
        mRlToolbar = findViewById(R.id.rl_toolbar);

        resolveSize();
    }

    /**
     * Each sizing run schedules one check. A check triggers another sizing run only when the bar
     * state differs from the last recorded one, so checks stop once the state settles.
     */
    private void postCheckNavigationBarShow() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(getContext() instanceof Activity)) {
                    return;
                }

                boolean isNavigationBarShow = DeviceUtils.isNavigationBarShow((Activity) getContext());
                if (mIsNavigationBarShow != isNavigationBarShow) {
                    resolveSize();
                    requestLayout();
                    invalidate();
                }
            }
        }, 50);
    }

    private void resolveSize() {
        if (!(getContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) getContext();
        boolean isNavigationBarShow = DeviceUtils.isNavigationBarShow(activity);

        postCheckNavigationBarShow();

        // With the bar shown: rings 195 and 210 dp, ring container 220 dp, circle 180 dp and a 30
        // dp toolbar margin. Without it: 210, 230, 250, 190 and 55 dp. The third ring image is
        // never resized.
        if (isNavigationBarShow) {

            ViewGroup.LayoutParams params1 = mIvRing1.getLayoutParams();
            params1.width = DisplayUtils.dip2px(activity, 195);
            params1.height = DisplayUtils.dip2px(activity, 195);
            mIvRing1.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 = mIvRing2.getLayoutParams();
            params2.width = DisplayUtils.dip2px(activity, 210);
            params2.height = DisplayUtils.dip2px(activity, 210);
            mIvRing2.setLayoutParams(params2);

            ViewGroup.LayoutParams params3 = mRlRing.getLayoutParams();
            params3.width = DisplayUtils.dip2px(activity, 220);
            params3.height = DisplayUtils.dip2px(activity, 220);
            mRlRing.setLayoutParams(params3);

            ViewGroup.LayoutParams params4 = mRlCircle.getLayoutParams();
            params4.width = DisplayUtils.dip2px(activity, 180);
            params4.height = DisplayUtils.dip2px(activity, 180);
            mRlCircle.setLayoutParams(params4);

            // The cast needs the toolbar's parent to give it margin-capable layout params;
            // otherwise it throws ClassCastException.
            ViewGroup.MarginLayoutParams params5 = (ViewGroup.MarginLayoutParams) mRlToolbar.getLayoutParams();
            params5.bottomMargin = DisplayUtils.dip2px(activity, 30);
            mRlToolbar.setLayoutParams(params5);

        } else {

            ViewGroup.LayoutParams params1 = mIvRing1.getLayoutParams();
            params1.width = DisplayUtils.dip2px(activity, 210);
            params1.height = DisplayUtils.dip2px(activity, 210);
            mIvRing1.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 = mIvRing2.getLayoutParams();
            params2.width = DisplayUtils.dip2px(activity, 230);
            params2.height = DisplayUtils.dip2px(activity, 230);
            mIvRing2.setLayoutParams(params2);

            ViewGroup.LayoutParams params3 = mRlRing.getLayoutParams();
            params3.width = DisplayUtils.dip2px(activity, 250);
            params3.height = DisplayUtils.dip2px(activity, 250);
            mRlRing.setLayoutParams(params3);

            ViewGroup.LayoutParams params4 = mRlCircle.getLayoutParams();
            params4.width = DisplayUtils.dip2px(activity, 190);
            params4.height = DisplayUtils.dip2px(activity, 190);
            mRlCircle.setLayoutParams(params4);

            ViewGroup.MarginLayoutParams params5 = (ViewGroup.MarginLayoutParams) mRlToolbar.getLayoutParams();
            params5.bottomMargin = DisplayUtils.dip2px(activity, 55);
            mRlToolbar.setLayoutParams(params5);

        }

        // This comparison runs before the field is updated below. On a change, the ring container
        // is laid out again on the next main-loop pass.
        if (mIsNavigationBarShow != isNavigationBarShow) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRlRing.requestLayout();
                    invalidate();
                }
            });
        }

        mIsNavigationBarShow = isNavigationBarShow;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i("ABEN", "CoCleanMainLayout onSizeChanged ");
        resolveSize();
    }

}
