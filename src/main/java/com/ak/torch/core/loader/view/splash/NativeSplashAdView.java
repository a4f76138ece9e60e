/*
 * Splash ad view that reports attach, detach and visibility changes to an AdMonitor, and forwards
 * clicks and impressions to the ad's native adapter. For video ads it pauses and resumes the
 * SplashContentView when window visibility changes. It also does this on screen broadcasts,
 * through a receiver registered on attach and unregistered on detach. The isVisible flag is shared
 * between the window callbacks and the receiver, so broadcasts only act while the window is shown.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.OnNativeAdListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.monitor.AdMonitor;

public final class NativeSplashAdView extends FrameLayout implements View.OnClickListener, OnNativeAdListener
{
    private AdMonitor monitor;
    private TorchNativeSplashAd nativeAd;
    private SplashContentView contentView;
    private ScreenReceiver screenReceiver;
    private boolean isVisible;

    protected NativeSplashAdView()
    {
        super(null);
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        this.monitor.onAttach();
        // Only video ads register for screen broadcasts; for other ads screenReceiver stays null
        // and detach skips the unregister call.
        if (this.nativeAd.hasVideo())
        {
            this.screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.USER_PRESENT");
            this.getContext().registerReceiver(this.screenReceiver, filter);
        }
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        this.monitor.onDetach();
        // Detach always pauses and clears isVisible, so a later unlock broadcast cannot resume
        // playback.
        this.contentView.pause();
        this.isVisible = false;
        if (this.screenReceiver != null)
        {
            this.getContext().unregisterReceiver(this.screenReceiver);
        }
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        this.monitor.onVisibilityChanged();
    }

    @Override
    public final void onClick(View view)
    {
        // The adapter receives null as its first argument and this view as the second.
        this.nativeAd.getINativeAdapter().onAdClick(null, this);
    }

    @Override
    public final void onAdShow(View view)
    {
        // The content view's template goes to the adapter only when it is non-empty, and always
        // before the show is reported.
        if (!TextUtils.isEmpty(this.contentView.getTemplate()))
        {
            this.nativeAd.getINativeAdapter().setSplashTemplate(this.contentView.getTemplate());
        }
        this.nativeAd.getINativeAdapter().onAdShowed(this, false, 0);
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if (this.nativeAd.hasVideo())
        {
            // Any value other than VISIBLE, such as INVISIBLE or GONE, pauses playback and clears
            // isVisible for ScreenReceiver.
            if (visibility == VISIBLE)
            {
                this.isVisible = true;
                this.contentView.resume();
            }
            else
            {
                this.isVisible = false;
                this.contentView.pause();
            }
        }
    }

    @Override
    public final void onAdClick(View view)
    {
    }

    final class ScreenReceiver extends BroadcastReceiver
    {
        private NativeSplashAdView outer;

        ScreenReceiver()
        {
            this.outer = NativeSplashAdView.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // SCREEN_ON is registered but has no case, so playback resumes only on USER_PRESENT
            // after unlock, and only while the window is visible.
            switch (action)
            {
            case "android.intent.action.SCREEN_OFF":
                if (this.outer.isVisible)
                {
                    this.outer.contentView.pause();
                }
                break;
            case "android.intent.action.USER_PRESENT":
                if (this.outer.isVisible)
                {
                    this.outer.contentView.resume();
                }
                break;
            }
        }
    }
}
