package com.ak.torch.core.loader.view.floatad;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ak.torch.core.loader.view.BaseNativeAdView;

/**
 * Slides the inherited container down into place each time the view is attached.
 */
public final class FloatAdContentView extends BaseNativeAdView {

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The translation starts one full view height above the final position, with the y values
        // relative to the view itself, and ends at zero, so the view slides down into place.
        Animation alphaAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        alphaAnimation.setDuration(500);
        container.startAnimation(alphaAnimation);

        // The container is made visible only here, once the view has been attached and the
        // animation has started.
        container.setVisibility(VISIBLE); // 添加了显示广告才可见
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected final boolean isOrientationFixed(){
        return false;
    }
}
