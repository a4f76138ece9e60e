/*
 * Builds the banner on the main thread after BannerAdView's constructor posts it. It creates the
 * switcher, the label and the close icon, parses the ad JSON, and sizes the banner from the screen
 * and the container. A 728x90 ad then shows its image in the switcher, and any other size shows an
 * AdInfoView. Click and touch listeners are wired last, and an Exception is printed, which skips
 * the remaining steps.
 */
package com.ak.torch.plak.view.banner;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.base.context.AppContext2;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.model.NativeAdContent;
import com.ak.torch.core.loader.view.splash.SwitcherGestureListener;

import org.json.JSONObject;

/**
 * 界面初始化
 */
final class ViewInitTask implements Runnable {
    private BannerAdView bannerView;

    ViewInitTask(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void run() {
        try {
            // 界面初始化
            bannerView.imageSwitcher = new AnimatedImageSwitcher(bannerView.activity);
            // Replaces the constructor's default style 1 with the caller's style, and
            // setAnimationStyle turns 0 into 2.
            bannerView.imageSwitcher.setAnimationStyle(bannerView.animStyle);
            bannerView.imageSwitcher.setClickable(true);
            bannerView.labelView = new TextView(bannerView.activity);
            bannerView.labelView.setTextSize(6);
            bannerView.labelView.setTextColor(Color.parseColor("#3F000000"));
            bannerView.closeIcon = new CloseIconView(bannerView.activity);
            // 信息初始化
            bannerView.gestureDetector = new GestureDetector(AppContext2.getContext(),
                    new SwitcherGestureListener(bannerView.imageSwitcher));
            bannerView.setVisibility(View.VISIBLE);
            JSONObject bannerAd = bannerView.nativeAd.getContent();
            bannerView.nativeAdInfo = new NativeAdContent(bannerAd);

            //显示相关
            int bannerViewWidth = 0; //实际宽度
            int[] bannerAdSize = new int[]{0, 0, 0};//广告宽,图片高,插屏高
            DisplayMetrics displayMetrics = AppContext2.getContext().getResources().getDisplayMetrics();
            bannerViewWidth = displayMetrics.widthPixels;
            if (bannerView.container != null) {// 最大宽度设置
                // The offset is measured only on the first run that has a container: a 1080 px
                // screen with a container measured at 1000 px gives 80.
                if(bannerView.widthOffset == -1){
                    bannerView.widthOffset = displayMetrics.widthPixels - bannerView.container.getMeasuredWidth();
                }
            }
            //宽度适应：按728宽放大，最多放大2倍，且不超过屏幕宽度和容器可用宽度
            double widthScaleFix = Math.min(bannerViewWidth / 728.0, 2.0);//最大放大倍数
            // Because the scale is capped at 2, this is at most 1456 px, and for narrower screens
            // it equals the screen width.
            double finalBannerWidth = widthScaleFix * 728.0;//适配比例后最大宽度

            double finalBannerViewWidth = Math.min(finalBannerWidth, bannerViewWidth);//宽度不大于机型宽度
            finalBannerViewWidth = Math.min(finalBannerViewWidth, bannerViewWidth - bannerView.widthOffset);//宽度不大于容器可用宽度
            // On a 1080 px screen with offset 80 the width is min(1080, 1080, 1000) = 1000. The
            // cast applies before the multiply, so the heights use integer division: the image
            // height is 1000*90/728 = 123 and the info height is 1000*130/728 = 178.
            int bannerViewHeight = (int)finalBannerViewWidth * 90 / 728;
            bannerAdSize[0] = (int)finalBannerViewWidth;
            bannerAdSize[1] = bannerViewHeight;
            bannerAdSize[2] = (int)finalBannerViewWidth * 130 / 728;
            // The label is 广告 on its own, or 广告·ext_text when ext_text is non-blank after
            // trimming.
            bannerView.labelView.setText("广告" + (TextUtils.isEmpty(bannerView.nativeAdInfo.getJson(true).optString("ext_text").trim()) ? ""
                    : "·" + bannerView.nativeAdInfo.getJson(true).optString("ext_text").trim()));

             int szWidth = bannerView.nativeAdInfo.getJson(true).optInt("w");
             int szHeight = bannerView.nativeAdInfo.getJson(true).optInt("h");
            // Only an exact 728x90 size takes the image path, and a missing w or h reads as 0
            // through optInt and falls to the info path.
            if(szWidth == 728 && szHeight == 90)
            {
                // 728x90：图片广告
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(bannerAdSize[0], bannerAdSize[1]);
                contentParams.gravity = Gravity.CENTER;
                bannerView.setLayoutParams(contentParams);
                // Loads into the switcher's next view and then shows it, so the image arrives with
                // the chosen in animation.
                ImageLoader.load(bannerView.nativeAdInfo.getContentImg(), (ImageView) bannerView.imageSwitcher
                        .getNextView());
                bannerView.imageSwitcher.showNext();
                bannerView.addContentView(bannerView.imageSwitcher);
            }
            else
            {
                // 其他尺寸：显示信息view
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(bannerAdSize[0], bannerAdSize[2]);
                contentParams.gravity = Gravity.CENTER;
                bannerView.setLayoutParams(contentParams);
                // 初始化
                bannerView.infoView = new AdInfoView(bannerView.getContext(), bannerView.nativeAdInfo, bannerAdSize[1]);
                // 加载网络图片
                bannerView.infoView.loadLogo();
                bannerView.addContentView(bannerView.infoView);
            }

            // 点击监听
            bannerView.closeIcon.setOnClickListener(new CloseClickListener(bannerView));
            // The switcher gets its listeners on both paths, even though only the 728x90 path adds
            // it to the layout.
            bannerView.imageSwitcher.setOnTouchListener(new AdTouchListener(bannerView));
            bannerView.imageSwitcher.setOnClickListener(new AdClickListener(bannerView));
            View infoView = bannerView.infoView;
            // infoView is set only on the non-728x90 path, so only there does it get a click
            // listener.
            if(infoView != null)
            {
                infoView.setOnClickListener(new InfoClickListener(bannerView));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
