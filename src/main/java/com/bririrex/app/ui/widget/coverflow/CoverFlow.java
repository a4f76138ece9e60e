/*
 * A Gallery subclass that gives each child a 3D camera transform based on how far the child's
 * center lies from the widget's horizontal center. getChildStaticTransformation computes a
 * rotation angle and, when an unselected scale in (0,1] is set, the shared zoomFactor.
 * applyTransformation then turns these into depth, an optional vertical arc offset, an optional
 * fade, a Y rotation and a scale on the child's matrix. centerX is only set in onSizeChanged, so
 * transforms are relative to the real center only after the first resize. getChildDrawingOrder
 * draws the selected child last so it overlaps its neighbours, and selection calls are clamped to
 * the cached adapter's count.
 */
package com.bririrex.app.ui.widget.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import com.bririrex.app.sdk.handler.WeakHandler;

/**
 * 实现了画廊效果的CoverFlow
 */
public class CoverFlow extends Gallery {

    private Camera camera = new Camera();                       //画廊效果需要使用的3D相机, 处理图片3D效果

    /**
     * Serves both as the clamp for child rotation and as the angle reached when a child's center
     * is half its width away from centerX.
     */
    private int maxRotationAngle = 60;                          //最大旋转角度
    /**
     * Camera z translation given to the centered child; as rotation grows, applyTransformation
     * adds to it, so side children end up at a less negative z than the center one.
     */
    private int maxZoom = -380;                                 //最大缩放
    /**
     * Stays 0 until onSizeChanged runs; a child is left unrotated only when its center equals this
     * value exactly.
     */
    private int centerX;                                        //中间的控件的中心X坐标
    /**
     * Written by getChildStaticTransformation just before it calls applyTransformation for the
     * same child, which reads it; clamped to [-1, 1].
     */
    float zoomFactor;                                           //缩放因子, 根据中间坐标和当前控件中心坐标计算

    private boolean alphaMode = false;                          //是否启用渐变透明
    private boolean circleMode = false;                         //是否启用圆弧模式, 按旋转角度上下平移控件
    private boolean scrollEnabled = true;                       //是否拦截滚动事件, false代表不拦截
    /**
     * Only values in (0,1] switch on scaling and the steeper zoom slope; the default 0 disables
     * both.
     */
    private float unselectedScale;                              //未选中效果比率

    /**
     * Kept so getSize can clamp selections; setAdapter never stores null here.
     */
    private SpinnerAdapter adapter;                             //数据适配器

    /**
     * Called after every onScroll, whether or not the Gallery actually moved.
     */
    public OnScrollListener onScrollListener;                   //滚动监听器

    public CoverFlow(Context context) {
        super(context);
        // Makes Gallery call getChildStaticTransformation for each child, which is where every 3D
        // effect is applied; each constructor repeats this.
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);

    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    /**
     * Uses the child's left edge in parent coordinates, so the result is comparable with centerX.
     */
    private static int getViewCenter(View pView) {
        return pView.getLeft() + pView.getWidth() / 2;
    }

    /**
     * 3D转换处理, 通过图片的旋转, 平移, 缩放和透明度变化来实现画廊的效果.
     */
    private void applyTransformation(ImageView imageView, Transformation transformation, int rotationAngle) {
        // save/restore bracket all camera changes because the camera is shared by every child;
        // without restore, translations and rotations would pile up from child to child.
        camera.save();
        final Matrix imageMatrix = transformation.getMatrix();
        // Pivot size comes from the layout params set by the adapter, not from the measured size.
        final int imageHeight = imageView.getLayoutParams().height;
        final int imageWidth = imageView.getLayoutParams().width;
        final int rotation = Math.abs(rotationAngle);
        camera.translate(0.0f, 0.0f, 0.0f);
        // As the angle of the view gets
        // less, we zoom in
        if (rotation <= maxRotationAngle) {
            //和中间选中图片的距离, 景深/缩放比例的计算原理
            float zoomAmount;
            // Example with maxZoom -380 and rotation 60: scaled mode gives -380 + 150 = -230,
            // otherwise -380 + 90 = -290, so children at larger angles sit at a less negative z
            // than the center one.
            if (this.unselectedScale > 0 && this.unselectedScale <= 1) {
                zoomAmount = (float) (maxZoom + rotation * 2.5);
            } else {
                zoomAmount = (float) (maxZoom + rotation * 1.5);
            }
            camera.translate(0.0f, 0.0f, zoomAmount);
            // Arc example: rotations below 40 shift down 155; at 40 the formula also gives 255 -
            // 100 = 155, and at 60 it gives 105, so the offset shrinks smoothly as the angle
            // grows.
            if (circleMode) {
                //circleMode模式下的纵向平移
                if (rotation < 40)
                    camera.translate(0.0f, 155.0f, 0.0f);
                else
                    camera.translate(0.0f, 255.0f - rotation * 2.5f, 0.0f);
            }
            // Fade example: rotation 0 keeps alpha 255, rotation 60 gives 195.
            if (alphaMode) {
                imageView.setAlpha(255 - rotation * 1);
            }
        }
        camera.rotateY(rotationAngle);
        camera.getMatrix(imageMatrix);
        // Scale blends from 1 at the center to unselectedScale at the edges; unselectedScale 0.8
        // with zoomFactor 0.5 gives (0.8 - 1) × 0.5 + 1 = 0.9.
        if (unselectedScale > 0 && unselectedScale <= 1) {
            float scale = (unselectedScale - 1) * Math.abs(zoomFactor) + 1;
            imageMatrix.postScale(scale, scale);
        }
        // Shifting by half the size before and back after makes rotation and scale act about the
        // image center; for 160×96 that is (-80,-48) then (80,48).
        imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
        imageMatrix.postTranslate(imageWidth / 2, imageHeight / 2);
        camera.restore();
    }

    /**
     * Midpoint of the padded content area; width 800 with left padding 20 and right 40 gives 740 /
     * 2 + 20 = 390.
     */
    private int getCenterOfCoverflow() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private int getSize() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public boolean getAlphaMode() {
        return alphaMode;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draws the selected child last and the children to its right in reverse, so children
        // nearer the center cover those farther out. With 5 children and selectedIndex 2, i = 0..4
        // maps to 0, 1, 4, 3, 2. A negative index means the selection is off screen, and the
        // natural order is kept.
        int selectedIndex = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selectedIndex < 0)
            return i;
        if (i == childCount - 1)
            return selectedIndex;
        if (i >= selectedIndex)
            return childCount - 1 - (i - selectedIndex);
        else
            return i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        child.invalidate();
        final int childCenter = getViewCenter(child);
        final int childWidth = child.getWidth();
        if (unselectedScale > 0 && unselectedScale <= 1) {
            // zoomFactor is the child's offset from the view's midpoint divided by half of (view
            // width + child width); width 800, child 160, center 640: 240 / 480 = 0.5.
            zoomFactor = Math.min(1, Math.max(-1, (1.0f / ((getWidth() + childWidth) / 2) * (childCenter - getWidth() / 2))));
        }
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        // Angle = (centerX - childCenter) / (childWidth / 2) × maxRotationAngle, clamped to
        // ±maxRotationAngle. With width 160, centerX 400 and max 60: center 440 gives -40 / 80 ×
        // 60 = -30, center 560 gives -120, clamped to -60. Children right of center get negative
        // angles.
        int rotationAngle;
        ImageView imageView;
        if (childCenter == this.centerX) // 如果是中间的图片, 不旋转
        {
            // Every child is cast to ImageView, which the adapter supplies; any other child type
            // would throw ClassCastException.
            imageView = (ImageView) child;
            rotationAngle = 0;
        } else //计算出来的图片转动角度
        {
            // 在我们手动滑动时,计算出来的旋转角度大于最大角度时
            if (Math.abs((int) (((float) centerX - childCenter) / (childWidth / 2.0f) * maxRotationAngle)) > maxRotationAngle) {
                if ((int) (((float) centerX - childCenter) / (childWidth / 2.0f) * maxRotationAngle) < 0) {
                    rotationAngle = -maxRotationAngle;
                } else {
                    rotationAngle = maxRotationAngle;
                }
            } else
                rotationAngle = (int) (((float) centerX - childCenter) / (childWidth / 2.0f) * maxRotationAngle);

            imageView = (ImageView) child;
        }
        applyTransformation(imageView, t, rotationAngle);
        // Returning true tells Gallery to apply t to this child.
        return true;
    }

    public boolean getCircleMode() {
        return circleMode;
    }

    public int getMaxRotationAngle() {
        return maxRotationAngle;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, Gallery never takes touch streams away from its children.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The listener fires on every scroll callback, even when super reports no movement.
        boolean moved = super.onScroll(e1, e2, distanceX, distanceY);
        if (onScrollListener != null) {
            onScrollListener.onScrolled();
        }
        return moved;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputed on every resize, so padding changes made before a resize are taken into
        // account.
        centerX = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When disabled the event is not consumed, so the Gallery neither scrolls nor flings.
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // A null adapter is ignored and the previous one stays, so getSize keeps reporting its
        // count.
        if (adapter != null) {
            this.adapter = adapter;
            super.setAdapter(adapter);
        }
    }

    /**
     * Should items be fade out the further they are away from the center?
     * 启用渐变透明
     */
    public void setAlphaMode(boolean alphaMode) {
        this.alphaMode = alphaMode;
    }

    /**
     * 启用圆弧模式
     */
    public void setCircleMode(boolean circleMode) {
        this.circleMode = circleMode;
    }

    public void setMaxRotationAngle(int maxRotationAngle) {
        this.maxRotationAngle = maxRotationAngle;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setScrollEnable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void setSelection(int position) {
        // Negative positions and empty adapters are ignored; positions past the end are clamped,
        // e.g. count 10 and position 15 selects 9.
        int count = getSize();
        if (position < 0 || count <= 0) {
            return;
        }
        if (position >= count) {
            position = count - 1;
        }
        super.setSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        int count = getSize();
        if (position < 0 || count <= 0) {
            return;
        }
        if (position >= count) {
            position = count - 1;
        }
        super.setSelection(position, animate);
    }

    public void setSelection(final int position, final boolean animate, long delayMillis) {
        // A non-positive delay selects at once through the clamping overload.
        if (delayMillis <= 0) {
            setSelection(position, animate);
            return;
        }
        // The runnable re-enters the clamping setSelection when it runs, so the clamp uses the
        // adapter count at that time.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setSelection(position, animate);
            }
        }, delayMillis);
    }

    /**
     * 设置初始缩放效果
     */
    public void setUnselectedScale(float scale) {
        this.unselectedScale = scale;
    }

    /**
     * 滚动监听器
     */
    public interface OnScrollListener {
        void onScrolled();
    }
    /**
     * Only used to post delayed selection runnables; handleMessage acts on no message code.
     */
    protected WeakHandler<CoverFlow> handler = new WeakHandler<CoverFlow>(this){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            }
        }
    };
}
