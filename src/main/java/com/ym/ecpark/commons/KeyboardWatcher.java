/*
 * Detects the soft keyboard opening or closing by watching global layout passes of a view and
 * comparing the visible window height with the root view height. register stores the view and
 * listener; each layout pass reports 1 (shown) or 0 (hidden) only when the visible height changed.
 * unregister detaches the layout listener.
 */
package com.ym.ecpark.commons;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {
    private View parentView;

    /**
     * Starts at 0, so the first layout pass always reports a state.
     */
    private int usableHeightTemp;

    public interface KeyboardStateListener {
        void onState(int height);
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public void register(View parent, KeyboardWatcher.KeyboardStateListener listener) {
        parentView = parent;
        globalLayoutListener = () -> onResizeContentChanged(listener);
        parent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private void onResizeContentChanged(KeyboardStateListener listener) {
        try {
            int usableHeightNow = computeParentDisplayHeight();

            if (usableHeightTemp != usableHeightNow) {

                int rootViewHeight = parentView.getRootView().getHeight();
                int heightDifference = rootViewHeight - usableHeightNow;

                // A hidden area over a quarter of the root counts as keyboard shown, e.g. root
                // 2000, visible 1200: difference 800 exceeds 500, so 1.
                if (heightDifference > (rootViewHeight / 4)) {
                    if (listener != null) {
                        listener.onState(1);
                    }
                } else {
                    if (listener != null) {
                        listener.onState(0);
                    }
                }
                usableHeightTemp = usableHeightNow;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        if(parentView != null && globalLayoutListener != null) {
            parentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    private int computeParentDisplayHeight() {

        if (parentView == null) {
            return 0;
        }

        Rect r = new Rect();
        // The visible display frame excludes the part of the window covered by the keyboard.
        parentView.getWindowVisibleDisplayFrame(r);

        return (r.bottom - r.top);

    }
}
