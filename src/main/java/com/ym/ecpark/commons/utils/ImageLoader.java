package com.ym.ecpark.commons.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ym.ecpark.obd.AppContext;

/**
 * 图片加载入口，显示交给 {@link GlideImageLoader}。不带 ImageView 时只把图片预取进缓存。
 */
public class ImageLoader {

    /** 加载结束时回调，success 表示是否成功。 */
    public interface LoadListener {
        void onLoadComplete(boolean success);
    }

    private final ImageView mImageView;

    private ImageLoader(ImageView imageView) {
        mImageView = imageView;
    }

    public static ImageLoader with(ImageView imageView) {
        return new ImageLoader(imageView);
    }

    /** 与 with 相同，配合 {@link #display(String)} 使用。 */
    public static ImageLoader load(ImageView imageView) {
        return new ImageLoader(imageView);
    }

    public void display(String url) {
        load(url);
    }

    public void load(String url) {
        GlideImageLoader.create(mImageView).loadImage(url);
    }

    public void load(String url, int placeholderRes) {
        GlideImageLoader.create(mImageView).loadImage(url, placeholderRes);
    }

    public void load(String url, RequestOptions options) {
        GlideImageLoader.create(mImageView).load(url, options);
    }

    public void load(String url, final LoadListener listener) {
        RequestListener<Drawable> requestListener = listener == null ? null : new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onLoadComplete(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onLoadComplete(true);
                return false;
            }
        };
        if (mImageView == null) {
            if (StringUtil.isEmpty(url)) {
                return;
            }
            if (requestListener != null) {
                Glide.with(AppContext.getInstance().getApplicationContext()).load(url).listener(requestListener).preload();
            } else {
                Glide.with(AppContext.getInstance().getApplicationContext()).load(url).preload();
            }
            return;
        }
        GlideImageLoader.create(mImageView).loadImage(url, 0, requestListener);
    }

    public void loadResource(int resId, int placeholderRes) {
        GlideImageLoader.create(mImageView).loadLocalImage(resId, placeholderRes);
    }
}
