package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class ImgUtils {

    private static final String TAG = "ImgUtils";

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            IoUtils.closeSilently(out);
        }
    }

    /**
     * 把图片缩到最长边不超过maxEdge, 且像素数不超过maxPixels, 存为dest
     */
    public static boolean compressImageToMaxEdge(String src, String dest, int maxEdge, long maxPixels) {
        Bitmap bm = getImageThumbnail(src, maxEdge, maxEdge, true);
        if (bm == null) {
            return false;
        }
        long pixels = (long) bm.getWidth() * bm.getHeight();
        if (pixels > maxPixels) {
            float scale = (float) Math.sqrt((double) maxPixels / pixels);
            bm = Bitmap.createScaledBitmap(bm, Math.max(1, (int) (bm.getWidth() * scale)),
                    Math.max(1, (int) (bm.getHeight() * scale)), true);
        }
        return saveBitmapToFile(bm, dest);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getImageThumbnail(String path, int width, int height) {
        return getImageThumbnail(path, width, height, true);
    }

    /**
     * 按目标大小采样解码图片
     * @param exact true 时再精确缩放到目标大小之内
     */
    public static Bitmap getImageThumbnail(String path, int width, int height, boolean exact) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(path, opts);
        if (bm == null || !exact || width <= 0 || height <= 0) {
            return bm;
        }
        float scale = Math.min((float) width / bm.getWidth(), (float) height / bm.getHeight());
        if (scale >= 1f) {
            return bm;
        }
        return Bitmap.createScaledBitmap(bm, Math.max(1, (int) (bm.getWidth() * scale)),
                Math.max(1, (int) (bm.getHeight() * scale)), true);
    }

    /** 按1/scale采样解码资源图片 */
    public static Bitmap getBitmapScale(Context context, int resId, int scale) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = Math.max(1, scale);
        return BitmapFactory.decodeResource(context.getResources(), resId, opts);
    }
}
