/*
 * Callbacks telling whether loading an image from a URL into an ImageView succeeded or failed.
 */
package com.ym.ecpark.router.web.interf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IImageListener {

    void onImageLoadSuccess(ImageView view, String url, Drawable drawable);

    void onImageLoadFailed(ImageView view, String url);
}
