/*
 * Factory the ImageSwitcher calls to create its child views. Each child is an ImageView that fills
 * the switcher, so a banner image of any shape is scaled to the banner box.
 */
package com.ak.torch.plak.view.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class ImageViewFactory implements ViewSwitcher.ViewFactory {
    private Context context;

    ImageViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public final View makeView() {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches without keeping the aspect ratio, so only an image with the box's
        // 728:90 ratio fills it undistorted.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }
}
