/*
 * Loads images into one ImageView through Glide, using the application context from AppContext.
 * The public methods build RequestOptions with placeholder and error drawables, circle crop,
 * rounded corners, center crop or a disk cache strategy, and then call a private load overload.
 * That overload goes through requestBuilder and into the view. Every load path except loadAssetGif
 * and loadCacheImage returns silently when the context or view is null. loadAssetGif decodes a GIF
 * from assets with GifDrawable instead of Glide, and loadCacheImage downloads an original-size
 * file on a ThreadManager worker thread.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Instances are made only through create, and each one holds a single target view for all its load
 * calls.
 */
public class GlideImageLoader {
    public interface OnGetBitmapCall {
    }

    private ImageView mImageView;
    private OnGetBitmapCall mCacheBitmapCall;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            OnGetBitmapCall cache = mCacheBitmapCall;
        }

    };

    public static GlideImageLoader create(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    private GlideImageLoader(ImageView imageView) {
        mImageView = imageView;
    }

    private ImageView getImageView() {
        return mImageView != null ? mImageView : null;
    }

    /**
     * Requests are tied to the application context, not to the view's Activity, so Glide scopes
     * them to the application lifecycle.
     */
    private Context getContext(){
        return AppContext.getInstance().getApplicationContext();
    }

    private Uri resId2Uri(int resId) {
        if (getContext() == null) return null;
        return Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId);
    }

    /**
     * Integer resource ids are turned into a Uri so they share the Uri load path.
     */
    private void load(int uri, RequestOptions requestOptions) {
        load(resId2Uri(uri), requestOptions);
    }

    private void load(Uri uri, RequestOptions requestOptions) {
        if (getContext() == null || getImageView() == null) return;
        requestBuilder(uri, requestOptions, null).into(getImageView());
    }

    public void load(String uri, RequestOptions requestOptions) {
        if (getContext() == null || getImageView() == null) return;
        requestBuilder(uri, requestOptions, null).into(getImageView());
    }

    private void load(String uri, RequestOptions requestOptions, RequestListener requestListener) {
        if (getContext() == null || getImageView() == null) return;
        requestBuilder(uri, requestOptions, requestListener).into(getImageView());
    }

    public void loadImage(String url, int drawableRes, RequestListener requestListener) {
        load(url, requestOptions(drawableRes), requestListener);
    }

    /**
     * The raw builder accepts any model type, such as a String url or a Uri, and Glide picks the
     * loader from its runtime type. The listener is attached only when one is given.
     */
    private RequestBuilder requestBuilder(Object model, RequestOptions requestOptions, RequestListener requestListener) {
        RequestBuilder requestBuilder = requestListener != null ?
                Glide.with(getContext()).load(model).listener(requestListener).apply(requestOptions) :
                Glide.with(getContext()).load(model).apply(requestOptions);

        return requestBuilder;
    }

    public void loadGif(String imgUrl, int errorDraw) {
        // errorDraw serves as both the placeholder and the error drawable.
        loadGif(imgUrl, new RequestOptions().placeholder(errorDraw).error(errorDraw));
    }

    public void loadRoundGif(String imgUrl, int errorDraw, int rad, int margin) {
        loadGif(imgUrl, new RequestOptions().placeholder(errorDraw).error(errorDraw).transform(
                new RoundedCornersTransformation(rad, margin))
        );
    }

    public void loadGif(String url) {
        // Resource id 0 is passed as both the placeholder and the error drawable.
        loadGif(url, 0);
    }

    /**
     * Decodes synchronously on the calling thread. Any failure, such as a missing asset, is caught
     * and printed, and the view is left unchanged.
     */
    public void loadAssetGif(String assetsFile, int loopCount) {
        try {
            if (mImageView != null) {
                GifDrawable gifFromAssets = new GifDrawable(getContext().getAssets(), assetsFile);
                gifFromAssets.setLoopCount(loopCount);
                mImageView.setImageDrawable(gifFromAssets);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadGif(String imgUrl, RequestOptions options) {
        if (getContext() == null || getImageView() == null) return;
        // Cross-fade is on so the GIF fades in over the placeholder. The options built by the
        // loadGif overloads do not call dontAnimate, so the GIF keeps animating.
        DrawableCrossFadeFactory drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        Glide.with(getContext()).load(imgUrl).apply(options).transition(DrawableTransitionOptions.with(drawableCrossFadeFactory)).into(getImageView());
    }

    private RequestOptions requestOptions(int drawableRes) {
        // The same id is used for the loading and error drawables.
        return requestOptions(drawableRes, drawableRes);
    }

    /**
     * @param loadingRes
     * @param errorRes
     * @param cacheStrategy see {@link DiskCacheStrategy#ALL},{@link DiskCacheStrategy#NONE},{@link DiskCacheStrategy#DATA},
     *                      {@link DiskCacheStrategy#RESOURCE},{@link DiskCacheStrategy#AUTOMATIC}
     */
    private RequestOptions requestOptions(int loadingRes, int errorRes, DiskCacheStrategy cacheStrategy) {
        // Only DiskCacheStrategy.NONE also skips the memory cache, so that image is fetched fresh
        // every time. For example, NONE gives skipMemoryCache(true), while ALL gives false.
        boolean skipMemory = (cacheStrategy == DiskCacheStrategy.NONE);
        RequestOptions requestOptions = requestOptions(loadingRes, errorRes).diskCacheStrategy(cacheStrategy).skipMemoryCache(skipMemory);
        return requestOptions.dontAnimate();
    }

    /**
     * @param loadingRes
     * @param errorRes
     */
    private RequestOptions requestOptions(int loadingRes, int errorRes) {
        RequestOptions requestOptions = new RequestOptions().placeholder(loadingRes).error(errorRes);
        // dontAnimate makes Glide decode only static resources, so an animated GIF loaded with
        // these options shows as a still image.
        return requestOptions.dontAnimate();
    }

    private RequestOptions requestOptions(Drawable loading, Drawable error) {
        RequestOptions requestOptions = new RequestOptions().placeholder(loading).error(error);
        return requestOptions.dontAnimate();
    }

    private RequestOptions circleRequestOptions(int drawableRes) {
        return circleRequestOptions(drawableRes, drawableRes);
    }

    private RequestOptions circleRequestOptions(int loadingRes, int errorRes) {
        // The circle crop is applied after the placeholder and error drawables are set.
        return requestOptions(loadingRes, errorRes).transform(new CropCircleTransformation()).dontAnimate();
    }

    private RequestOptions roundRequestOptions(int loadingRes, int errorRes, int radius, int margin) {
        return requestOptions(loadingRes, errorRes).transform(new RoundedCornersTransformation(radius, margin)).dontAnimate();
    }

    private RequestOptions centerCropRoundRequestOptions(int loadingRes, int errorRes, int radius, int margin) {
        // transforms runs CenterCrop first and rounded corners second, so the corners are rounded
        // on the already cropped bitmap. Reversing the order would round first and the crop could
        // cut the corners off.
        return requestOptions(loadingRes, errorRes).
                transforms(new CenterCrop(),
                        new RoundedCornersTransformation(radius, margin))
                .dontAnimate();
    }

    /**
     * 显示一般图片 content://media/external/images/media/2231
     *
     * @param imgUrl     url
     * @param loadingRes loading res
     */
    public void loadImage(String imgUrl, int loadingRes) {
        load(imgUrl, requestOptions(loadingRes));
    }

    /**
     * 显示一般图片 content://media/external/images/media/2231 ,带缩略图
     *
     * @param imgUrl                     url
     * @param loadingRes                 loading res
     * @param thumbnailSizeMultiplier 缩略图尺寸比例
     */
    public void loadImgWithThumbnail(String imgUrl, int loadingRes, float thumbnailSizeMultiplier) {
        if (getContext() == null || getImageView() == null) return;
        RequestOptions requestOptions = requestOptions(loadingRes);
        // thumbnail(float) loads a scaled copy of the same image alongside the full request. For
        // example, 0.1f shows a tenth-size version until the full image arrives.
        RequestBuilder requestBuilder = requestBuilder(imgUrl, requestOptions, null).thumbnail(thumbnailSizeMultiplier);
        requestBuilder.into(getImageView());
    }

    /**
     * 显示一般图片 content://media/external/images/media/2231
     *
     * @param loadingRes loading res
     * @param errorRes   error res
     */
    public void loadImage(String imgUrl, Drawable loadingRes, Drawable errorRes) {
        load(imgUrl, requestOptions(loadingRes, errorRes));
    }

    /**
     * 显示所对应 url 的图片
     */
    public void loadImage(String uri) {
        // Unlike the other loadImage overloads, an empty or null url starts no request and the
        // current drawable stays.
        if (StringUtil.isNotEmpty(uri)) {
            load(uri, requestOptions(0));
        }
    }

    /**
     * 显示所对应 Resource ID 的图片
     */
    public void loadImage(int uri) {
        // The resource id is converted to a Uri, with 0 as the placeholder and error id.
        load(uri, requestOptions(0));
    }

    /**
     * 显示一般图片
     *
     * @param cacheStrategy see {@link DiskCacheStrategy#ALL},{@link DiskCacheStrategy#NONE},{@link DiskCacheStrategy#DATA},
     *                      {@link DiskCacheStrategy#RESOURCE},{@link DiskCacheStrategy#AUTOMATIC}
     */
    public void loadImage(String imgUrl, int defaultRes, DiskCacheStrategy cacheStrategy, RequestListener requestListener) {
        // defaultRes serves as both placeholder and error. The cache strategy also controls memory
        // caching through requestOptions with three arguments.
        load(imgUrl, requestOptions(defaultRes, defaultRes, cacheStrategy), requestListener);
    }

    /**
     * 显示圆形图片
     */
    public void loadCircleImage(String imgUrl, int defaultRes, RequestListener requestListener) {
        load(imgUrl, circleRequestOptions(defaultRes, defaultRes), requestListener);
    }

    public void loadRoundImage(String imgUrl, int errorDraw, int rad) {
        // Rounded corners with a margin of 0.
        load(imgUrl, roundRequestOptions(errorDraw, errorDraw, rad, 0));
    }

    public void loadRoundImage(String imgUrl, int errorDraw, int rad, int margin) {
        load(imgUrl, roundRequestOptions(errorDraw, errorDraw, rad, margin));
    }

    public void loadCenterCropRoundImage(String imgUrl, int errorDraw, int rad, int margin) {
        load(imgUrl, centerCropRoundRequestOptions(errorDraw, errorDraw, rad, margin));
    }

    public void loadLocalImage(int path, int defaultRes) {
        load(path, requestOptions(defaultRes));
    }

    /**
     * 显示圆形图片
     */
    public void loadCircleImage(String imgUrl, int defaultRes) {
        load(imgUrl, circleRequestOptions(defaultRes));
    }

    public void loadLocalCircleImage(int imgUrl, int defaultRes) {
        load(imgUrl, circleRequestOptions(defaultRes));
    }

    /**
     * 获取图片进行缓存
     *
     * @param callback 回调
     */
    public void loadCacheImage(final String url, final OnGetBitmapCall callback) {
        // Runs on a worker thread because FutureTarget.get blocks until the download finishes, and
        // Glide rejects get calls made on the main thread. A download failure is swallowed and
        // leaves file null.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                File file = null;
                try {
                    // downloadOnly with SIZE_ORIGINAL fetches the source at full size into Glide's
                    // disk cache and returns the cached File.
                    file = Glide.with(getContext())
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();

                } catch (Exception e) {
                }
                if (file != null) {
                    OnGetBitmapCall cache = mCacheBitmapCall;
                }
            }
        });
    }


}
