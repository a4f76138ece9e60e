/*
 * Hosts one banner ad inside a caller-supplied FrameLayout. The constructor stores the ad and the
 * settings and posts ViewInitTask to the main thread, which builds the children, fills the
 * package-visible fields and calls addContentView to attach to the container. close notifies the
 * BannerEventListener only when asked, tells the ad adapter the ad closed, and empties the
 * container.
 */
package com.ak.torch.plak.view.banner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.context.AppContext2;
import com.ak.base.log.Logger2;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.NativeAdContent;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.common.BaseAdView;
import com.ak.torch.core.loader.view.common.CloseViews;
import com.ak.torch.plak.view.listener.BannerEventListener;

/**
 * Banner广告视图, 添加到容器中显示, 按返回键时关闭
 */
public final class BannerAdView extends BaseAdView implements View.OnKeyListener {
    private BannerEventListener listener;
    FrameLayout container;
    NativeAdContent nativeAdInfo;
    TorchNativeAd nativeAd;
    Activity activity;

    // 动画特效图
    AnimatedImageSwitcher imageSwitcher;

    // 标示文字
    TextView labelView;

    // 操作信息
    Point pressDown, pressUp;

    // 手势
    GestureDetector gestureDetector;

    int animStyle;
    // 关闭按钮
    CloseIconView closeIcon;

    AdInfoView infoView;

    // 屏幕宽度与容器宽度之差, -1 表示尚未计算
    int widthOffset = -1;

    public BannerAdView(Activity activity, FrameLayout container, TorchNativeAd nativeAd, TorchAdViewLoaderListener loaderListener, int animStyle, BannerEventListener bannerEventListener) {
        super(activity);
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.container = container;
        this.animStyle = animStyle;
        this.listener = bannerEventListener;
        // Being focusable in touch mode lets the view take focus and receive the key events
        // handled by onKey.
        this.setFocusableInTouchMode(true);
        this.setOnKeyListener(this);
        // The children are built later on the main thread, so imageSwitcher, labelView, closeIcon
        // and infoView are still null when the constructor returns.
        AppContext2.runOnMainThread(new ViewInitTask(this));
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 释放视图(释放资源,移除视图)
     */
    public final void close(boolean callback) {
        // BannerLoader passes false when it replaces the view, so only closes the user starts,
        // such as Back, reach onClosed.
        if (callback && listener != null) {
            listener.onClosed();
        }
        // Clearing listener, nativeAd and container means a repeated close makes no further
        // callback, adapter call or container change.
        this.listener = null;
        this.nativeAdInfo = null;
        if (this.nativeAd != null) {
            this.nativeAd.getINativeAdapter().onAdClosed(0);
            this.nativeAd = null;
        }
        if (container != null) {
            // removeAllViews clears every child of the container, not only this view.
            container.removeAllViews();
            container = null;
        }
    }

    void addContentView(View view) {
        try {
            // This view joins the container first, then the content is placed to fill it, then the
            // close button and the ad label are laid over it.
            container.addView(this);
            setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(view, layoutParams);
            CloseViews.addCloseButton(this, closeIcon, true);
            CloseViews.addTitleLabel(this, labelView);
            // 加载监听未被保存, 通知它总会抛出 NullPointerException
            throw null;
        } catch (Throwable e1) {
            // Any Throwable from the steps above is logged here and does not reach the main-thread
            // caller.
            Logger2.error("banner渲染过程出现异常：" + e1);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the callback, which stops BannerLoader's refresh through onClosed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is treated as a full press: DOWN sets keyPressed and only the following UP closes,
        // so an UP without its own DOWN is ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyPressed = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP
                    && keyPressed) {
                keyPressed = false;
                close(true);
            }
            return true;
        }
        // Every key event is consumed, whether it is Back or not.
        return true;
    }

    /**
     * 是否已按下
     */
    private boolean keyPressed = false;

}
