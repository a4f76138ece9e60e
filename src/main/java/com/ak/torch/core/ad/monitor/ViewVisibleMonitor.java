/*
 * Reports one ad show for a view once more than half of it is visible and is still visible one
 * second later. register() adds layout and scroll listeners on the view's ViewTreeObserver, and
 * each of these callbacks runs checkVisibility. checkVisibility does nothing until start() is
 * called. unregister() removes those listeners and the screen-state receiver, cancels any pending
 * delay and resets the shown state, so the view can be counted again.
 */
package com.ak.torch.core.ad.monitor;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ak.base.context.AppContext2;
import com.ak.base.log.Logger2;
import com.ak.torch.base.listener.OnNativeAdListener;

import java.util.HashMap;

public final class ViewVisibleMonitor implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
    /**
     * Maps a view to the monitor registered on it, so register() can detach the previous monitor's
     * listeners before adding its own.
     */
    private HashMap monitors = new HashMap<View, ViewVisibleMonitor>();
    private Rect visibleRect = new Rect();// 重用
    private OnNativeAdListener adListener;

    private View view;// 被监控渲染的View
    private boolean started = false;

    public void onGlobalLayout() {
        checkVisibility();
    }

    public void onScrollChanged() {
        checkVisibility();
    }

    protected ViewVisibleMonitor(View view, OnNativeAdListener adListener) {
        this.view = view;
        this.adListener = adListener;
    }

    public final void register() {
        if (view != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            // 移除旧有的监听
            ViewVisibleMonitor oldCallback = (ViewVisibleMonitor) monitors.get(view);
            if (oldCallback != null) {
                if (vto.isAlive()) {
                    vto.removeOnScrollChangedListener(oldCallback);
                    vto.removeOnGlobalLayoutListener(oldCallback);
                }
            }
            monitors.put(view, this);
            // 监听滑动事件
            if (vto.isAlive()) {
                vto.addOnScrollChangedListener(this);
                vto.addOnGlobalLayoutListener(this);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.USER_PRESENT");
            AppContext2.getContext().registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * adShown latches once the show is reported, so later checks do nothing until unregister();
     * showPending is true only during the delayed re-check.
     */
    boolean adShown = false;
    boolean showPending = false;

    public final void checkVisibility() {
        if (!started) {
            return;
        }
        boolean shown = view.isShown() && view.getLocalVisibleRect(visibleRect);
        int total_area = view.getWidth() * view.getHeight();
        // A 200x100 view with a 200x60 visible rect gives 12000/20000 = 0.6 and passes, while
        // 200x50 gives exactly 0.5 and fails; zero-size views never pass.
        if (!adShown && shown && total_area > 0 && ((float) (visibleRect.width() * visibleRect.height())) / total_area > 0.5) {
            // The first eligible check only starts a one-second timer; the show fires only if the
            // delayed re-check still finds the view eligible.
            if (showPending) {
                showPending = false;
                adShown = true;
                adListener.onAdShow(view);
            } else {
                if (delayHandler == null) {
                    // Runs on the creating thread's looper; if the view has become ineligible by
                    // then, showPending is cleared and a later eligible check starts a new delay.
                    delayHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            showPending = true;
                            delayHandler = null;
                            checkVisibility();
                            showPending = false;
                        }
                    };
                }
                delayHandler.sendEmptyMessageDelayed(10, 1000);
                Logger2.debug("展示计时。。。。");
            }
        }
    }

    Handler delayHandler = null;

    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    public final void unregister() {
        // Cancels a queued re-check so that no show is reported after unregistering.
        if (delayHandler != null) {
            delayHandler.removeMessages(10);
            delayHandler = null;
        }
        showPending = false;
        if (view != null) {
            adShown = false;
            ViewTreeObserver vto = view.getViewTreeObserver();
            if (vto.isAlive()) {
                // 停止滑动事件监听
                vto.removeOnScrollChangedListener(this);
                vto.removeOnGlobalLayoutListener(this);
            }
            view.setOnSystemUiVisibilityChangeListener(null);
        }
        monitors.remove(view);
        AppContext2.getContext().unregisterReceiver(screenReceiver);
    }

    public final void start() {
        started = true;
    }
}
