/*
 * Supplies Gallery item views for an array of ThumbCache.ThumbInfo entries, each an ImageView
 * holding a bitmap built on every call. The bitmap holds the thumbnail (a fixed icon for live
 * items, otherwise the decoded file), a light-gray frame, and a faded mirror of its lower third
 * beneath it. When a file cannot be decoded, findBitmap falls back to earlier positions, and a
 * transparent resource is shown if none works. Callers set item size and scale type, which getView
 * applies; setItems replaces the data with a copy of the array.
 */
package com.bririrex.app.ui.widget.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.live.playback.ThumbCache;

public class CoverFlowAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setItems is called.
     */
    private ThumbCache.ThumbInfo[] items = new ThumbCache.ThumbInfo[]{};
    private int itemWidth = 160;
    private int itemHeight = 96;
    private ScaleType scaleType;
    private Context context;

    public CoverFlowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Tries the position and then up to four earlier ones while decoding returns null; from
     * position 7, if 7 and 6 fail it returns 5's bitmap. It stops trying once the index would go
     * below 0, and returns null if every attempt fails.
     */
    private Bitmap findBitmap(int position) {
        int descPos = position;
        Bitmap bm = null;
        for (int i = 0; i < 5; i++) {
            if (descPos >= 0) {
                bm = loadBitmap(descPos);
                if (bm == null) {
                    descPos--;
                } else {
                    return bm;
                }
            }
        }

        return bm;
    }

    private Bitmap loadBitmap(int position) {
        // Out-of-range positions get a transparent placeholder resource instead of an item image.
        if (position < 0 || position >= getCount()) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ab_transparent_white);
        }

        ThumbCache.ThumbInfo item = items[position];
        Bitmap bm;
        if (item.isLive) {
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_comm_preview_thumb);
        } else {
            // decodeFile returns null when the file is missing or unreadable, which is what makes
            // findBitmap step back.
            bm = BitmapFactory.decodeFile(item.fullPath);
        }
        return bm;
    }

    /**
     * Matches the id against each item's time field; with no match it returns the last index, and
     * an empty array gives -1 from length - 1.
     */
    public int findPositionById(long id) {
        if (items == null) {
            return -1;
        }

        for (int i = 0; i < items.length; i++) {
            if (items[i].time == id) {
                return i;
            }
        }

        return items.length - 1;
    }

    /**
     * Builds one tall bitmap holding the framed thumbnail, a 4-pixel gap and a vertically flipped,
     * fading copy of the image's bottom third, then recycles the source bitmaps.
     */
    public ImageView createReflectionView(Context context, int position) {
        ImageView iv = new ImageView(context);
        Bitmap bm = findBitmap(position);

        if (bm == null) {
            // No decodable bitmap was found, so a transparent resource is shown instead.
            iv.setImageResource(R.drawable.ab_transparent_white);
            return iv;
        }

        // 图片的宽、高
        int imgw = bm.getWidth();
        int imgh = bm.getHeight();

        //缩放矩阵
        Matrix matrix = new Matrix();
        // A y scale of -1 mirrors the cut-out region top to bottom, giving the reflection.
        matrix.preScale(1, -1);

        //图片高度的 1/3 倒影部分
        int startY = imgh * 2 / 3;
        // For a 96-pixel-tall image, startY is 64 and desc is 32, so the target bitmap is 128
        // pixels tall.
        int desc = imgh / 3;

        // Takes rows startY to startY + desc of the source, flipped by the matrix.
        Bitmap rbm = Bitmap.createBitmap(bm, 0, startY, imgw, desc, matrix, false);
        Bitmap backBM = Bitmap.createBitmap(imgw, imgh + desc, Bitmap.Config.ARGB_8888);
        if (backBM != null && rbm != null) {
            //distance between thumb and reflection
            int pad = 4;
            Canvas canvas = new Canvas(backBM);
            Paint backPaint = new Paint();
            backPaint.setColor(Color.LTGRAY);

            // The thumbnail goes at the top; the light-gray lines after it frame its four edges.
            canvas.drawBitmap(bm, 0, 0, backPaint);

            canvas.drawLine(0, 0, imgw, 0, backPaint); //上
            canvas.drawLine(0, imgh, imgw, imgh, backPaint); //下
            canvas.drawLine(0, 0, 0, imgh, backPaint); //左
            canvas.drawLine(imgw - 1, 0, imgw - 1, imgh, backPaint);//右

            // Fills the 4-pixel strip between the thumbnail and the reflection with light gray.
            canvas.drawRect(0, imgh, imgw, imgh + pad, backPaint);//下面预留间隔

            // 画倒影图片
            canvas.drawBitmap(rbm, 0, imgh + pad, backPaint);

            // 画阴影
            LinearGradient shader = new LinearGradient(0, bm.getHeight(), 0, backBM.getHeight() + pad, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
            // The gradient runs from alpha 0x70 down to 0 over the reflection; drawn with DST_IN,
            // it keeps the reflection pixels already there but scales their alpha by the gradient,
            // so the mirror fades out downward.
            backPaint.setShader(shader);

            // Set the Transfer mode to be porter duff and destination in
            backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            // Draw a rectangle using the paint with our linear gradient
            canvas.drawRect(0, imgh + pad, imgw, backBM.getHeight() + pad, backPaint);
        }
        iv.setImageBitmap(backBM);

        // Both source bitmaps can be recycled because their pixels have been drawn into backBM,
        // which the ImageView keeps.
        if (rbm != null) {
            rbm.recycle();
        }

        bm.recycle();

        return iv;
    }

    /**
     * Takes effect on the next getView call, since the size goes into each new view's layout
     * params.
     */
    public void setItemSize(int width, int height) {
        this.notifyDataSetInvalidated();
        itemWidth = width;
        itemHeight = height;
        this.notifyDataSetChanged();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Copies the element references into a new array, so later changes to the caller's array do
     * not affect the adapter.
     */
    public void setItems(ThumbCache.ThumbInfo[] list) {
        this.notifyDataSetInvalidated();
        items = new ThumbCache.ThumbInfo[list.length];
        for (int i = 0; i < list.length; i++) {
            items[i] = list[i];
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return position < items.length && position >= 0 ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions; findPositionById matches on the time field instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds and decodes a new view on every call; convertView is not reused.
        ImageView imageView = createReflectionView(context, position);
        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        // CENTER_INSIDE is used until setScaleType is given a non-null value.
        imageView.setScaleType(scaleType == null ? ScaleType.CENTER_INSIDE : scaleType);
        Drawable drawable = imageView.getDrawable();
        // Anti-aliasing smooths the bitmap while CoverFlow rotates and scales it.
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            ((BitmapDrawable) drawable).setAntiAlias(true);
        }

        return imageView;
    }
}
