/*
 * Banner loader that creates plain ImageViews and loads each banner path through
 * GlideImageLoader.loadRoundGif with a color_c3 resource and the arguments 6 and 0.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.widget.ImageView;

import com.ym.ecpark.obd.R;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * Banner加载类
 */
public class BannerMineLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Paths must be Strings, or the cast throws.
        GlideImageLoader.create(imageView).loadRoundGif((String) path,R.color.color_c3,6,0);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
