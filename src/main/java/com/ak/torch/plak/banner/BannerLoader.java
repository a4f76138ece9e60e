/*
 * Drives one banner ad slot. requestAd records the time and fires the AdRequest, and showNativeAd
 * replaces the current BannerAdView in the container with one built from the returned ad.
 * startRefresh schedules a RefreshTask on the shared TaskScheduler that calls requestAd again, and
 * stopRefresh cancels it. The loader passes itself to each view as its BannerEventListener, so
 * closing the banner stops the refresh. setAdRequest must run before requestAd, which uses
 * adRequest without a null check.
 */
package com.ak.torch.plak.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.base.task.ScheduledTask;
import com.ak.base.task.TaskScheduler;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.plak.view.banner.BannerAdView;
import com.ak.torch.plak.view.listener.BannerEventListener;

public final class BannerLoader implements BannerEventListener {
    private Activity activity;
    private FrameLayout container;
    private int animStyle;
    /**
     * Holds the time of the latest requestAd call from TimeUtils.currentTime, and stays 0 until
     * the first request.
     */
    private long lastRequestTime;
    private BannerAdView bannerView;
    private AdRequest adRequest;
    private TorchAdViewLoaderListener loaderListener;

    /**
     * Non-null exactly while a refresh is scheduled, and showNativeAd also reads it as the switch
     * that lets a new view appear.
     */
    private ScheduledTask refreshTask = null;

    public BannerLoader(Activity activity, FrameLayout container, TorchAdViewLoaderListener loaderListener, int animStyle) {
        this.activity = activity;
        this.container = container;
        this.loaderListener = loaderListener;
        this.animStyle = animStyle;
    }

    public final void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public final void requestAd() {
        lastRequestTime = TimeUtils.currentTime();
        adRequest.request();
    }

    public final long getLastRequestTime() {
        return lastRequestTime;
    }

    public final void showNativeAd(final TorchNativeAd torchNativeAd) {
        // The old view is closed with callback false, so replacing it does not fire onClosed and
        // stop the refresh.
        if (bannerView != null) {
            bannerView.close(false);
            bannerView = null;
        }
        // A view is built only while refresh is active, so before startRefresh or after
        // stopRefresh the old view is removed and nothing replaces it.
        if (refreshTask != null) {
            bannerView = new BannerAdView(activity, container, torchNativeAd, loaderListener, animStyle, this);
        }
    }

    public final void startRefresh() {
        // The null check keeps a second call from scheduling a duplicate task.
        if (refreshTask == null) {
            refreshTask = new RefreshTask();
            TaskScheduler.getInstance().schedule(refreshTask);
        }
    }


    public final void stopRefresh() {
        if (refreshTask != null) {
            TaskScheduler.getInstance().cancel(refreshTask);
            refreshTask = null;
        }
    }

    /**
     * BannerAdView.close(true) calls this, for example on Back, so a banner the user closed is not
     * refreshed again.
     */
    @Override
    public final void onClosed() { stopRefresh(); }

    final class RefreshTask extends ScheduledTask {
        private BannerLoader loader;

        RefreshTask() {
            loader = BannerLoader.this;
            // Uses a 30000 ms delay and interval with Integer.MAX_VALUE repeats, and each run goes
            // through requestAd, so lastRequestTime moves on each time.
            setDelay(30000L);
            setInterval(30000L);
            setRepeatCount(Integer.MAX_VALUE);
        }

        @Override
        protected final void execute() {
            loader.requestAd();
        }
    }
}
