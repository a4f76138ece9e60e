/*
 * Loads an image from a URL into an ImageView, optionally reporting to an IImageListener.
 */
package com.ym.ecpark.router.web.interf;

import android.widget.ImageView;

public interface ImageLoader {

    void load(ImageView imageView, String url);

    void load(ImageView imageView, String url, IImageListener imageListener);
}
