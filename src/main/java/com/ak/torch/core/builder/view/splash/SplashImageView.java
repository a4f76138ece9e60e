/*
 * Image view for a native splash ad that reports an ad show whenever it becomes visible. It turns
 * its own clicks into ad clicks, passing the touch-down and touch-up points recorded in
 * onTouchEvent. The constructor installs the view as its own click listener through super, and the
 * overridden listener setters ignore their argument, so outside code cannot replace that handling.
 */
package com.ak.torch.core.builder.view.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ak.torch.core.ad.TorchNativeSplashAd;

@SuppressLint("AppCompatCustomView")
public final class SplashImageView extends ImageView implements View.OnClickListener {
    private Activity activity;
    private TorchNativeSplashAd ad;
    private Point downPoint, upPoint;

    protected SplashImageView(Activity activity, TorchNativeSplashAd ad) {
        super(activity);
        this.activity = activity;
        this.ad = ad;
        super.setOnClickListener(this);
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Runs on every change to VISIBLE, so the adapter can be told of a show more than
            // once.
            ad.getINativeAdapter().onAdShowed(this);
        }
    }

    @Override
    public final void onClick(View v) {
        ad.getINativeAdapter().setClickTkFrom(0);
        // Each point is null until a touch down or up has been seen, and otherwise holds the
        // latest such touch.
        ad.onAdClick(activity, this, downPoint, upPoint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        // Passing the event on keeps the view's own click detection, which is what calls onClick.
        return super.onTouchEvent(event);
    }

    @Override
    public final void setOnClickListener(@Nullable OnClickListener l) {

    }

    @Override
    public final void setOnLongClickListener(@Nullable OnLongClickListener l) {

    }

    @Override
    public final void setOnTouchListener(OnTouchListener l) {

    }
}
