package com.ym.ecpark.commons.utils;

import android.widget.ImageView;

/**
 * 图片加载入口，显示交给 {@link GlideImageLoader}。
 */
public class ImageLoadUtils {

    private final ImageView mImageView;

    private ImageLoadUtils(ImageView imageView) {
        mImageView = imageView;
    }

    public static ImageLoadUtils with(ImageView imageView) {
        return new ImageLoadUtils(imageView);
    }

    public void loadImage(String url) {
        GlideImageLoader.create(mImageView).loadImage(url);
    }

    public void loadWithPlaceholder(String url, int placeholderRes) {
        GlideImageLoader.create(mImageView).loadImage(url, placeholderRes);
    }
}
