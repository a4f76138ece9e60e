/*
 * Base for native ad views that reports show and close events to the held ad as the view enters
 * and leaves the window. The orientation listener is enabled only while attached, and only for
 * subclasses whose orientation is not fixed.
 */
package com.ak.torch.core.loader.view;

import android.view.OrientationEventListener;
import android.widget.FrameLayout;

import com.ak.base.context.AppContext2;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.ArrayList;

/**
 * 原生广告视图的基类
 *
 */
public abstract class BaseNativeAdView extends FrameLayout {
    protected TorchNativeAd   ad;
    protected ArrayList                items;
    protected FrameLayout              container;
    protected boolean                  attached;
    protected boolean                  destroyed;
    private boolean                    closeNotified;
    private OrientationEventListener   orientationListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) ad.onAdShowed(this);
        AppContext2.runOnMainThread(new AttachRunnable(this));
        if (!isOrientationFixed() && orientationListener != null) orientationListener.enable();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isOrientationFixed() && orientationListener != null) orientationListener.disable();
        // closeNotified makes the close report happen once, whether a subclass called notifyClosed
        // earlier or detach triggers it now.
        if (!closeNotified) {
            notifyClosed();
        }
        attached = false;
    }

    protected final void notifyClosed() {
        if (ad != null) {
            ad.onAdClosed();
        }
        AppContext2.runOnMainThread(new DetachRunnable(this));
        closeNotified = true;
    }

    protected abstract boolean isOrientationFixed();

    /**
     * After destroy the ad is null, so later attach or close events no longer reach it.
     */
    public void destroy() {
        destroyed = true;
        ad = null;
        if (items != null) {
            items.clear();
            items = null;
        }
        this.destroyDrawingCache();
    }

    protected BaseNativeAdView() {
        // Uses the app-wide context rather than a caller's, so subclasses need no Context
        // argument.
        super(AppContext2.getContext());
    }

}
