/*
 * Banner image loader that loads each banner path into its view through GlideImageLoader.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Paths must be Strings; any other type throws ClassCastException.
        GlideImageLoader.create(imageView).loadImage((String) path);
    }
}
