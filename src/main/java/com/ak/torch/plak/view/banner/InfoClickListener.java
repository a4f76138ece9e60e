/*
 * Click handler for the text-style AdInfoView. It sets the click source to 0, reports the click to
 * the ad adapter with the info view and the recorded press points, then starts InfoClickCallable
 * in the background.
 */
package com.ak.torch.plak.view.banner;

import android.view.View;

import com.ak.task.Task2;

/**
 * 信息视图点击
 */
final class InfoClickListener implements View.OnClickListener {
    BannerAdView bannerView;
    InfoClickListener(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onClick(View v) {
        bannerView.nativeAd.getINativeAdapter().setClickTkFrom(0);
        bannerView.nativeAd.getINativeAdapter().onAdClick(bannerView.activity, bannerView.infoView, bannerView.pressDown, bannerView.pressUp);
        Task2.callInBackground(new InfoClickCallable(this));
    }
}
