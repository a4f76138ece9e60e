/*
 * Image view that draws its picture cropped to a circle, over a colored background disc and under
 * an optional border ring. Each image setter keeps a Bitmap of the content and calls updateShader.
 * updateShader builds a BitmapShader and fixes the three radii from the view size and border
 * width, and updateMatrix then scales and centers the bitmap in center-crop fashion. Until a
 * constructor sets ready, updateShader only records pendingUpdate, and the constructor replays it.
 * The scale type is locked to CENTER_CROP.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cam.ami_app.R;

public class CircleNetworkImageView extends VNetworkImageView {
    private static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * imageRect is the view minus the border on every side; viewRect is the full view.
     */
    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    private int backgroundColor = 0x6D6F72;
    private int borderColor = 0xFF000000;
    private int borderWidth = 0;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float borderRadius;
    private float backgroundRadius;
    private float imageRadius;

    /**
     * While ready is false, updateShader calls only set pendingUpdate.
     */
    private boolean ready;
    private boolean pendingUpdate;

    /**
     * Reads no attributes, so the border width stays 0 and the field default colors apply.
     */
    public CircleNetworkImageView(Context context) {
        super(context);
        ready = true;
        // Replays a shader update requested during the superclass constructor, before the final
        // fields here were initialized.
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Null gives null. A BitmapDrawable returns its own bitmap. A ColorDrawable is rendered at
     * 1x1, and other drawables at their intrinsic size. Running out of memory, or a drawable
     * without an intrinsic size, gives null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            // Bounds cover the whole new bitmap, so the drawable fills it; a ColorDrawable fills
            // its single pixel.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }

        if (bitmap == null) {
            return;
        }

        // CLAMP extends edge pixels beyond the bitmap; with center-crop scaling, the image circle
        // stays inside the covered area.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // The border radius subtracts the full border width from the diameter, so the centered
        // stroke's outer edge meets the shorter side. For 100×100 with border 4: borderRadius 48,
        // imageRect 4..96, imageRadius 46.
        viewRect.set(0, 0, getWidth(), getHeight());
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        backgroundRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        imageRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);


        // updateMatrix reads the bitmap size and imageRect set above, so it must run after them.
        updateMatrix();
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Calls super directly because the overridden setScaleType only validates and does not
        // forward.
        super.setScaleType(defaultScaleType);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleNetworkImageView, 0, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleNetworkImageView_cn_border_width, 0);
        borderColor = typedArray.getColor(R.styleable.CircleNetworkImageView_cn_border_color, 0xFF000000);
        backgroundColor = typedArray.getColor(R.styleable.CircleNetworkImageView_cn_background_color, 0x6D6F72);

        typedArray.recycle();
        ready = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    private void updateMatrix() {
        // Reset to identity before the scale and translation are applied.
        shaderMatrix.set(null);

        float scale;
        float dx = 0;
        float dy = 0;

        // Cross-multiplied aspect comparison. A relatively wider bitmap is scaled to the rect's
        // height and centered horizontally; otherwise it is scaled to the width and centered
        // vertically. A 200×100 bitmap in a 92×92 rect gets scale 0.92, scaled width 184, dx −46.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - (bitmapWidth * scale)) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - (bitmapHeight * scale)) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating, then shifted by the border to match
        // imageRect's origin: dx −46 becomes −45, then −41 with border 4.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        // Always reports CENTER_CROP, the only mode setScaleType accepts.
        return defaultScaleType;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is kept on detach because the drawable may still show it after reattaching.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is painted, not even the background. super.onDraw is never
        // called, so these circles replace the normal image drawing.
        if (getDrawable() == null) {
            return;
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, backgroundRadius, backgroundPaint);//画背景颜色
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);//画头像
        if (borderWidth != 0)
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);//画边框
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and matrix depend on the view size, so they are rebuilt on every size change.
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Only the paint color changes; the geometry is unaffected, so the shader is not rebuilt.
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // A new width changes the radii and image rect, so the shader is rebuilt.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // When the bitmap is null, updateShader returns early and leaves the previous shader and
        // radii in place.
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads the drawable back after super has resolved the resource.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Anything other than CENTER_CROP throws; CENTER_CROP itself is accepted but not
        // forwarded.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
