/*
 * Detects the soft keyboard opening and closing by handling every global layout pass of a root
 * view and comparing the root height with the visible window frame. The constructor registers the
 * listener at once, and destroy unregisters it and drops all listeners. Events fire only when the
 * stored open/closed state changes, and listeners are called in the order they were added.
 */
package com.ym.ecpark.commons.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘管理
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Raw list of SoftKeyboardStateListener entries. The notify loops cast each entry and skip
     * nulls.
     */
    private final List listeners = new LinkedList();
    private final View activityRootView;
    private int lastSoftKeyboardHeightInPx;
    private boolean isSoftKeyboardOpened;

    /**
     * Pass true when the keyboard is already visible, so the first layout pass does not report an
     * opening.
     */
    public SoftKeyBroadManager(final View activityRootView, boolean isSoftKeyboardOpened) {
        this.activityRootView = activityRootView;
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public SoftKeyBroadManager(final View activityRootView) {
        this(activityRootView, false);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        activityRootView.getWindowVisibleDisplayFrame(r);

        // The hidden height is the root height minus the visible frame's height. For example, a
        // root of 1920 with a frame from 0 to 1100 gives 820, which is above 500 and reports an
        // opening with 820.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // A difference of exactly 500 satisfies neither test and leaves the state unchanged.
        if (!isSoftKeyboardOpened && heightDiff > 500) { // 键盘高度超过500即判断键盘弹起
            isSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);
        } else if (isSoftKeyboardOpened && heightDiff < 500) {// 键盘高度不超过500即判断键盘收起
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Without this call the view tree observer keeps a reference to this manager and keeps calling
     * it.
     */
    public void destroy() {
        if (activityRootView != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        listeners.clear();
    }

    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        // Records the height from the latest opening before the listeners are called.
        this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            SoftKeyboardStateListener listener = (SoftKeyboardStateListener) iter.next();
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    private void notifyOnSoftKeyboardClosed() {
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            SoftKeyboardStateListener listener = (SoftKeyboardStateListener) iter.next();
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
