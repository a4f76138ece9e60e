/*
 * A pull-to-refresh header that shows an image, animated when it is an AnimationDrawable, with an
 * optional tip text below it, all driven by the refresh layout's callbacks. The constructor builds
 * both child views, and the setters store the image resource, tip text and early-load flag before
 * a refresh begins. onStateChanged shows the image, and in early-load mode it also starts the
 * animation during the pull. onStartAnimator loads the image if needed, restarts the animation and
 * shows the tip. onFinish schedules cleanup one second later, and the start counter keeps that
 * cleanup from touching a newer refresh.
 */
package com.ym.ecpark.obd.widget.refresh.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.widget.refresh.api.RefreshHeader;
import com.ym.ecpark.obd.widget.refresh.api.RefreshKernel;
import com.ym.ecpark.obd.widget.refresh.api.RefreshLayout;
import com.ym.ecpark.obd.widget.refresh.constant.RefreshState;
import com.ym.ecpark.obd.widget.refresh.constant.SpinnerStyle;
import com.ym.ecpark.obd.widget.refresh.util.SmartUtil;

/**
 * @description 显示动画头部
 */
public class GifImageHeader extends RelativeLayout implements RefreshHeader {

    private TextView mTipText;
    private ImageView mLoadingImage;
    private int bgColor;
    private String tipText;
    private int imgRes;
    private boolean isLoadEarly;
    /**
     * Incremented on each onStartAnimator call; onFinish captures it so its delayed cleanup can
     * tell whether another refresh started in the meantime.
     */
    private int mStartCount;

    public GifImageHeader(Context context) {
        this(context, null);
    }

    @SuppressLint("ResourceType")
    public GifImageHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        //提示文字
        mTipText = new TextView(context);
        mTipText.setTextSize(10);
        mTipText.setTextColor(Color.parseColor("#EBEBEB"));
        mTipText.setPadding(0, 10, 0, 10);
        // The image view is placed with an ABOVE rule that uses this same id, so both values must
        // stay equal or the image loses its position above the text.
        mTipText.setId(0x2345611);
        LayoutParams lpText = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpText.addRule(ALIGN_PARENT_BOTTOM);
        lpText.addRule(CENTER_HORIZONTAL);
        addView(mTipText, lpText);

        //动画
        mLoadingImage = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(SmartUtil.dp2px(36), SmartUtil.dp2px(36));
        imageParams.topMargin = DisplayUtils.dip2px(context, 30);
        imageParams.addRule(CENTER_HORIZONTAL);
        imageParams.addRule(ABOVE, 0x2345611);
        addView(mLoadingImage, imageParams);

        // Stays hidden until onStartAnimator finds a non-empty tip text.
        mTipText.setVisibility(GONE);
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    /**
     * The image is applied at once only if loadEarly(true) was already called; otherwise it waits
     * until onStartAnimator, so call loadEarly first to preload.
     */
    public void setLoadingImage(@DrawableRes int imgRes) {
        this.imgRes = imgRes;
        if (mLoadingImage != null && isLoadEarly) {
            mLoadingImage.setImageResource(imgRes);
        }
    }

    public void setText(int textColor, int textSize) {
        mTipText.setTextSize(textSize);
        mTipText.setTextColor(textColor);
    }

    public void loadEarly(boolean isLoadEarly) {
        this.isLoadEarly = isLoadEarly;
    }

    /**
     * Width and height are raw pixels; the existing RelativeLayout params are reused, so the
     * centering and ABOVE rules are kept.
     */
    public void setImageSize(int width, int height) {
        ViewGroup.LayoutParams lp = mLoadingImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mLoadingImage.setLayoutParams(lp);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mStartCount++;
        // In early-load mode an already loaded drawable is kept; otherwise the resource is set on
        // every refresh, because the delayed cleanup in onFinish clears it.
        if (!isLoadEarly || null == mLoadingImage.getDrawable()) {
            mLoadingImage.setImageResource(imgRes);
        }
        startLoadingAnim();
        if (!TextUtils.isEmpty(tipText)) {
            mTipText.setText(tipText);
            mTipText.setVisibility(VISIBLE);
        }
    }

    private void startLoadingAnim() {
        // Only an AnimationDrawable is animated, and any other drawable stays static; stopping
        // before starting makes the animation restart from its first frame.
        if (mLoadingImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
            animationDrawable.stop();
            animationDrawable.start();
        }
    }

    private void stopLoadingAnim() {
        if (mLoadingImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
            animationDrawable.stop();
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Example: refresh 1 finishes while the count is 1; if refresh 2 starts within the next
        // 1000 ms, the count becomes 2 and the stale runnable returns without stopping the new
        // animation.
        final int startCount = mStartCount;
        mLoadingImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startCount != mStartCount) {
                    return;
                }
                stopLoadingAnim();
                mTipText.setVisibility(GONE);
                if (!isLoadEarly) {
                    mLoadingImage.setImageDrawable(null);
                }
            }
        },1000);
        // The layout holds the header for this many milliseconds before springing back, so the
        // cleanup at 1000 ms runs after retraction has begun.
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh make the image visible again; in early-load mode the
        // animation already runs while the user drags.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mLoadingImage.setVisibility(VISIBLE);
                if (isLoadEarly) {
                    startLoadingAnim();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // An empty array leaves bgColor unchanged, and it is 0 if no color was ever set.
        if (colors.length > 0) {
            bgColor = colors[0];
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // bgColor is read only here, so this method does not forward a later setPrimaryColors call
        // to the kernel.
        kernel.requestDrawBackgroundFor(this, bgColor);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
