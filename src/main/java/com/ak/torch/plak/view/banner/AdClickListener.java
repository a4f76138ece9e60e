/*
 * Click handler for the banner's image switcher. It sets the adapter's click source to 0, reports
 * the click with the switcher and the recorded press points, then starts AdClickCallable in the
 * background.
 */
package com.ak.torch.plak.view.banner;

import android.view.View;

import com.ak.task.Task2;

/**
 * 图片广告点击
 */
final class AdClickListener implements View.OnClickListener {
    BannerAdView bannerView;
    AdClickListener(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onClick(View v) {
        bannerView.nativeAd.getINativeAdapter().setClickTkFrom(0);
        bannerView.nativeAd.getINativeAdapter().onAdClick(bannerView.activity, bannerView.imageSwitcher, bannerView.pressDown, bannerView.pressUp);
        Task2.callInBackground(new AdClickCallable(this));
    }
}
