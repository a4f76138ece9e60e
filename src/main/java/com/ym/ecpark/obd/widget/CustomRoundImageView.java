/*
 * Draws the view's drawable clipped to a rounded rectangle that fills the whole view. On each
 * draw, onDraw turns the drawable into a bitmap, wraps it in a BitmapShader, scales the shader so
 * the bitmap covers the view, and paints a rounded rect with it. The corner radius is read only at
 * draw time.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义圆角ImageView
 */

public class CustomRoundImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels, used for both the x and y radius in onDraw; a new value from
     * setmBorderRadius shows at the next draw.
     */
    private int borderRadius = 70;
    // 绘制圆角图片的画笔，开启反锯齿
    private Paint paint;
    // 用 ImageView 加载的 bitmap 为绘制图形着色
    private BitmapShader shader;
    // shader 的缩放矩阵
    private Matrix shaderMatrix = new Matrix();

    public CustomRoundImageView(Context context) {
        this(context, null);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }


    /**
     * drawable 转 bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables that report no intrinsic size (zero or less) are rendered at the view's own
        // size instead.
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    public int getmBorderRadius() {
        return borderRadius;
    }

    public void setmBorderRadius(int mBorderRadius) {
        this.borderRadius = mBorderRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        Bitmap bitmap = drawableToBitmap(getDrawable());
        // CLAMP repeats edge pixels wherever the scaled bitmap falls short of the view.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale;
        // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            float scale1 = getWidth() * 1.0f / bitmap.getWidth();
            float scale2 = getHeight() * 1.0f / bitmap.getHeight();
            // Taking the larger ratio makes the bitmap cover the view; e.g. a 100x50 bitmap in a
            // 200x200 view gives 2 and 4, so scale 4 and a 400x200 image anchored at the top-left.
            scale = Math.max(scale1, scale2);
            Log.d("CustomRoundImageView","scale:"+scale);
        } else {
            scale = 1.0f;
        }
        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // super.onDraw is never called, so scaleType and the normal image drawing play no part;
        // only this rect is painted.
        canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
    }
}
