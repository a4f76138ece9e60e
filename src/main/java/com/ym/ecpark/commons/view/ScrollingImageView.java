package com.ym.ecpark.commons.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向循环滚动的多层图片（如波浪）：每层一张图，按各自的速度（像素/帧）从右向左平铺滚动，后面的层画在上面。
 */
public class ScrollingImageView extends View {

    private Bitmap[] mImages;
    private float[] mSpeeds;
    private float[] mOffsets;
    private boolean mScrolling;

    public ScrollingImageView(Context context) {
        super(context);
    }

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** images 与 speeds 一一对应。 */
    public void setScrollImageArray(Bitmap[] images, float[] speeds) {
        mImages = images;
        mSpeeds = speeds;
        mOffsets = images == null ? null : new float[images.length];
        invalidate();
    }

    public void startScroll() {
        if (!mScrolling) {
            mScrolling = true;
            postInvalidateOnAnimation();
        }
    }

    public void stopScroll() {
        mScrolling = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImages == null || mSpeeds == null) {
            return;
        }
        int width = getWidth();
        for (int i = 0; i < mImages.length && i < mSpeeds.length; i++) {
            Bitmap bitmap = mImages[i];
            if (bitmap == null || bitmap.getWidth() == 0) {
                continue;
            }
            float top = getHeight() - bitmap.getHeight();
            float x = -mOffsets[i];
            while (x < width) {
                canvas.drawBitmap(bitmap, x, top, null);
                x += bitmap.getWidth();
            }
            if (mScrolling) {
                mOffsets[i] = (mOffsets[i] + mSpeeds[i]) % bitmap.getWidth();
            }
        }
        if (mScrolling) {
            postInvalidateOnAnimation();
        }
    }
}
